package app.ads.views;

import android.view.View;
import android.widget.SeekBar;

/**
 * Opacity handle of a text sticker: swaps the editor's menus for the opacity panel and lets its
 * seek bar set the sticker's text opacity.
 */
public class OpacityClickListener implements View.OnClickListener {
    public final EditableOverlayView view;

    public OpacityClickListener(EditableOverlayView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        final TextSticker sticker = (TextSticker) view;
        // Hides the navigation and frame menus so only the opacity panel shows. Nothing here shows
        // them again.
        sticker.navigationLayout.setVisibility(View.GONE);
        sticker.frameLayout.setVisibility(View.GONE);
        sticker.opacityLayout.setVisibility(View.VISIBLE);
        // Replaced on each tap, so the seek bar drives the sticker tapped last.
        sticker.opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The float cast avoids integer division to 0, e.g. progress 50 of max 100 gives
                // alpha 0.5.
                sticker.textView.setAlpha(progress / (float) seekBar.getMax());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }
}
