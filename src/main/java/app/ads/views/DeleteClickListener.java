package app.ads.views;

import android.view.View;
import android.view.ViewGroup;

/**
 * Delete handle of a sticker: takes the sticker off its layout.
 */
public class DeleteClickListener implements View.OnClickListener {
    public final EditableOverlayView view;

    public DeleteClickListener(EditableOverlayView view) {
        this.view = view;
    }

    /**
     * The sticker must still have a ViewGroup parent. After removal getParent is null, so a second
     * tap throws.
     */
    @Override
    public void onClick(View v) {
        ((ViewGroup) view.getParent()).removeView(view);
    }
}
