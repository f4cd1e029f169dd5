package com.jalsano.Activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.users.UserWallpapersFragment;

import com.jalsano.app.R;

/**
 * A user's profile: the user's name in the toolbar and the user's wallpapers, for the "userid"
 * and "artistname" extras.
 */
public class ScrollingActivity extends AppCompatActivity {
    /**
     * The user of the screen last opened; UserWallpapersFragment reads it.
     */
    public static String userId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scrolling);
        // The static is set before the fragment is added, so the fragment sees this screen's user.
        userId = getIntent().getStringExtra("userid");
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getIntent().getStringExtra("artistname"));
        // The fragment is added only on first creation. After recreation the restored fragment is
        // kept, and userId is read again from the intent.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.usercontainer, new UserWallpapersFragment())
                    .commit();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
