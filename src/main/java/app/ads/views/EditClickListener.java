package app.ads.views;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.jalsano.Activities.AddtextActivity;

/**
 * Edit handle of a text sticker: opens the add-text screen with the sticker's text ("id" 1 and
 * "texttosend").
 */
public class EditClickListener implements View.OnClickListener {
    public final EditableOverlayView view;

    public EditClickListener(EditableOverlayView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        Context context = view.getContext();
        Intent intent = new Intent(context, AddtextActivity.class);
        // The keys "id" and "texttosend" must match what the add-text screen reads.
        intent.putExtra("id", 1);
        // The cast holds only for TextSticker, so attach this listener to no other overlay.
        intent.putExtra("texttosend", ((TextSticker) view).textView.getText().toString());
        // Stickers may be built with the application context, which needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
