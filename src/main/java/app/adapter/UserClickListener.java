/*
 * Opens ScrollingActivity for the popular user at this position, passing the user's name and id as
 * string extras.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import com.jalsano.Activities.ScrollingActivity;

/**
 * Tap on a popular user: opens that user's wallpapers.
 */
public class UserClickListener implements View.OnClickListener {
    public final UserAdapter adapter;
    public final int position;

    public UserClickListener(UserAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, ScrollingActivity.class);
        intent.putExtra("artistname", adapter.users.get(position).getName());
        // Concatenating with "" makes the extra a String whatever the type of id is.
        intent.putExtra("userid", "" + adapter.users.get(position).id);
        adapter.context.startActivity(intent);
    }
}
