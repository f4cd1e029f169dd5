/*
 * Closes sticker editing through EditActivity's static state when clicked. It calls disablefor1sec
 * on the current text sticker, clears sticker selection, swaps the opacity panel back to the
 * adjustment panel and refreshes all views.
 */
package app.listeners;

import android.view.View;

import com.jalsano.Activities.EditActivity;
import com.jalsano.Activities.SplashActivity;

public class HideEditPanelListener implements View.OnClickListener {

    public HideEditPanelListener(EditActivity editActivity) {
    }

    @Override
    public void onClick(View v) {
        SplashActivity.disablefor1sec(EditActivity.current_text_sticker);
        EditActivity.sticker_clicked = false;
        if (EditActivity.opacity_shape_layout.getVisibility() == View.VISIBLE) {
            EditActivity.opacity_shape_layout.setVisibility(View.GONE);
            EditActivity.adjustment_layout.setVisibility(View.VISIBLE);
        }
        EditActivity.refreshAllViews();
    }
}
