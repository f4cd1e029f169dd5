/*
 * Applies a tiled image pattern to the preview text when a background swatch is clicked. Each
 * listener holds its swatch's index into BitmapUtils.patterns. On a click it decodes that drawable
 * and sets it as a repeating shader on the text paint, so the pattern fills the glyphs.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.view.View;

import app.utils.BitmapUtils;

import com.jalsano.Activities.AddtextActivity;

public class BackgroundClickListener implements View.OnClickListener {
    public final AddtextActivity activity;
    public final int backgroundIndex;

    public BackgroundClickListener(AddtextActivity activity, int backgroundIndex) {
        this.activity = activity;
        this.backgroundIndex = backgroundIndex;
    }

    @Override
    public void onClick(View view) {
        String mText = AddtextActivity.previewText.getText().toString();
        activity.refreshPreview(mText);
        AddtextActivity.previewText.setText(AddtextActivity.sharedText);
        // REPEAT on both axes tiles the bitmap, so text larger than the image is still covered. An
        // index outside patterns throws.
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), BitmapUtils.patterns.get(backgroundIndex).resourceId);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        AddtextActivity.previewText.getPaint().setShader(shader);
        // These flags record that a pattern, not a gradient, is now applied, with its index kept
        // in patternIndex.
        activity.patternIndex = this.backgroundIndex;
        activity.patternActive = true;
        activity.gradientActive = false;
    }
}
