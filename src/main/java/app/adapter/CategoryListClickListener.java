package app.adapter;

import android.content.Intent;
import android.view.View;

import com.jalsano.Activities.SearchActivity;

/**
 * Tap on a row of the category list: searches the wallpapers by the category's name.
 */
public class CategoryListClickListener implements View.OnClickListener {
    public final CategoryListAdapter adapter;
    public final int position;

    public CategoryListClickListener(CategoryListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, SearchActivity.class);
        // The position is fixed when the row is built, so it must still index categories when
        // tapped. The extra key "searchstring" must match what the search screen reads.
        intent.putExtra("searchstring", adapter.categories.get(position).name);
        adapter.context.startActivity(intent);
    }
}
