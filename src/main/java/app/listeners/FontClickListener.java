package app.listeners;

import android.graphics.Typeface;
import android.view.View;

import app.utils.BitmapUtils;

import com.jalsano.Activities.AddtextActivity;

public class FontClickListener implements View.OnClickListener {
    public final AddtextActivity activity;
    /**
     * Index into BitmapUtils.fontFiles; the matching font file is loaded from the assets "style/"
     * folder.
     */
    public final int fontIndex;

    public FontClickListener(AddtextActivity activity, int fontIndex) {
        this.activity = activity;
        this.fontIndex = fontIndex;
    }

    @Override
    public void onClick(View view) {
        // Records the chosen font on the activity.
        activity.fontIndex = this.fontIndex;
        AddtextActivity.previewText.setTypeface(Typeface.createFromAsset(activity.getAssets(), "style/" + BitmapUtils.fontFiles[fontIndex]));
    }
}
