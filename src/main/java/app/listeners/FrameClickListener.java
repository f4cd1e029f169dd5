package app.listeners;

import android.view.View;

import com.jalsano.Activities.EditActivity;

/**
 * Tap on a row of the editor's frame list: loads that frame over the picture.
 */
public class FrameClickListener implements View.OnClickListener {
    public final EditActivity.FrameAdapter adapter;
    public final int position;

    public FrameClickListener(EditActivity.FrameAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * The position is fixed when the listener is made and is passed as the frame index.
     */
    @Override
    public void onClick(View view) {
        // The adapter is built with the editor as its context.
        ((EditActivity) adapter.context).loadFrameImage(position);
    }
}
