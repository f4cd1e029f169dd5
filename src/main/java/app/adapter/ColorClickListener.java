/*
 * Starts SearchActivity with the name of the colour at this swatch's position, looked up in the
 * adapter's list when tapped.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import com.jalsano.Activities.SearchActivity;

/**
 * Tap on a colour swatch: searches the wallpapers by the colour's name.
 */
public class ColorClickListener implements View.OnClickListener {
    public final ColorAdapter adapter;
    public final int position;

    public ColorClickListener(ColorAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, SearchActivity.class);
        // This is the same "searchstring" key that the category listeners use.
        intent.putExtra("searchstring", adapter.colors.get(position).name);
        adapter.context.startActivity(intent);
    }
}
