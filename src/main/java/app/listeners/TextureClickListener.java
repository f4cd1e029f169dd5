package app.listeners;

import android.view.View;

import com.jalsano.Activities.EditActivity;

/**
 * Tap on a row of the editor's texture list: loads that texture over the picture.
 */
public class TextureClickListener implements View.OnClickListener {
    public final EditActivity.TextureAdapter adapter;
    public final int position;

    public TextureClickListener(EditActivity.TextureAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * The position is fixed when the listener is made and is passed as the texture index.
     */
    @Override
    public void onClick(View view) {
        // The adapter is built with the editor as its context.
        ((EditActivity) adapter.context).loadTextureImage(position);
    }
}
