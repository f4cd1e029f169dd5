package app.listeners;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;

import com.jalsano.Activities.EditActivity;

/**
 * Tap on a row of the editor's effect list: recolours the picture. Position 0 is the original;
 * position n turns the colours n x 20 degrees about the red, green or blue axis in turn.
 */
public class EffectClickListener implements View.OnClickListener {
    public final EditActivity.AdjustmentAdapter adapter;
    public final int position;

    public EffectClickListener(EditActivity.AdjustmentAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The adapter is built with the editor as its context.
        EditActivity activity = (EditActivity) adapter.context;
        if (position == 0) {
            activity.gallery_imageView.clearColorFilter();
            return;
        }
        ColorMatrix matrix = new ColorMatrix();
        // Axes 0, 1 and 2 are red, green and blue, e.g. position 4 turns 80 degrees about green.
        // Each tap replaces the previous filter.
        matrix.setRotate(position % 3, position * 20f);
        activity.gallery_imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
    }
}
