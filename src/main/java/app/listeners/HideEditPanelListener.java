package app.listeners;

import android.view.View;

import com.jalsano.Activities.EditActivity;
import com.jalsano.Activities.SplashActivity;

public class HideEditPanelListener implements View.OnClickListener {

    public HideEditPanelListener(EditActivity editActivity) {
    }

    /**
     * Clears the sticker tap state. If the opacity panel is open, it is swapped back for the
     * navigation menu before all views are refreshed.
     */
    @Override
    public void onClick(View v) {
        SplashActivity.disablefor1sec(EditActivity.currentTextSticker);
        EditActivity.stickerTapped = false;
        if (EditActivity.opacityShapeLayout.getVisibility() == View.VISIBLE) {
            EditActivity.opacityShapeLayout.setVisibility(View.GONE);
            EditActivity.navigationMenuLayout.setVisibility(View.VISIBLE);
        }
        EditActivity.refreshAllViews();
    }
}
