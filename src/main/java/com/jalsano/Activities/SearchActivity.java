package com.jalsano.Activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.search.SearchedWallpapersFragment;

import com.jalsano.app.R;

/**
 * Search results screen: shows the wallpapers found for the "searchstring" extra.
 */
public class SearchActivity extends AppCompatActivity {
    /**
     * The query of the screen last opened; SearchedWallpapersFragment reads it.
     */
    public static String searchString;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // The static is set before the fragment is added, so the fragment sees this screen's
        // query.
        searchString = getIntent().getStringExtra("searchstring");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(searchString);
        // The fragment is added only on first creation. A recreated screen keeps its restored
        // fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.searchcontainer, new SearchedWallpapersFragment())
                    .commit();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
