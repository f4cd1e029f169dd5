/*
 * Starts SearchActivity for one tile's category, reading the name from the adapter only when
 * tapped.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import com.jalsano.Activities.SearchActivity;

/**
 * Tap on a category tile: searches the wallpapers by the category's name.
 */
public class CategoryClickListener implements View.OnClickListener {
    public final CategoryAdapter adapter;
    public final int position;

    public CategoryClickListener(CategoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, SearchActivity.class);
        // The lookup happens at tap time, so position must still be a valid index into
        // adapter.categories.
        intent.putExtra("searchstring", adapter.categories.get(position).name);
        adapter.context.startActivity(intent);
    }
}
