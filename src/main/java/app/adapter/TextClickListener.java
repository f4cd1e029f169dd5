package app.adapter;

import android.view.View;

import com.jalsano.Activities.AddtextActivity;

/**
 * Tap on a template line of the add-text screen: it becomes the text and the preview shows again.
 */
public class TextClickListener implements View.OnClickListener {
    public final TextAdapter adapter;
    public final int position;

    public TextClickListener(TextAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        String text = adapter.texts.get(position);
        // Writes to the add-text screen's static views, so that screen must already be built.
        // sharedText is kept equal to the preview's text.
        AddtextActivity.previewText.setText(text);
        AddtextActivity.sharedText = text;
        AddtextActivity.previewText.setVisibility(View.VISIBLE);
        AddtextActivity.messageList.setVisibility(View.GONE);
    }
}
