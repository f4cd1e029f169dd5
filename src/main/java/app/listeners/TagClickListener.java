package app.listeners;

import android.view.View;

import com.jalsano.Activities.AddtextActivity;

public class TagClickListener implements View.OnClickListener {
    public final AddtextActivity activity;

    public TagClickListener(AddtextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Each view's tag must hold an Integer colour; a null tag or a non-Integer tag
        // throws.
        int color = (int) view.getTag();
        AddtextActivity.applyTextColor(activity, color);
    }
}
