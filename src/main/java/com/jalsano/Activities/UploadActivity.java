package com.jalsano.Activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import b.a.k.l;
import b.l.a.e_2;
import b.l.a.q;

import app.wallpapers.UploadImageFragment;

import com.google.android.material.tabs.TabLayout;
import com.jalsano.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-tab screen hosting the image upload fragment.
 */
public class UploadActivity extends l {

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public String[] tabTitles = {"Image"};

    @Override
    public void onBackPressed() {
        // Reset before the default back handling closes this screen.
        HomeActivity.shouldRestoreHome = false;
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_image);
        o().c(true);
        o().d(true);

        setTitle("Upload");
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);

        // tabTitles needs one entry per fragment added in setupViewPager; tabs are labelled by
        // matching index.
        for (int i = 0; i < tabTitles.length; i++) {
            tabLayout.c(i).a((tabTitles[i]));
        }

        tabLayout.a(new TabLayout.d_2() {
            @Override
            public void a(TabLayout.g_2 tab) {

            }

            @Override
            public void b(TabLayout.g_2 tab) {

            }

            @Override
            public void c(TabLayout.g_2 tab) {

            }
        });

        // Each tab gets an inflated custom view with the bundled font.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            Typeface typeface = Typeface.createFromAsset(getAssets(), "allerregular.ttf");

            TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
            tv.setTypeface(typeface);
            // Use the styled text view as the tab's custom view and refresh the tab
            TabLayout.g_2 tab = tabLayout.c(i);
            tab.e = tv;
            tab.a();
        }
    }

    private void setupViewPager(ViewPager viewPager) {
        UploadPagerAdapter adapter = new UploadPagerAdapter(h());
        viewPager.setOffscreenPageLimit(1);
        e_2 fragment = new UploadImageFragment();
        adapter.fragments.add(fragment);
        viewPager.setAdapter(adapter);
    }

    @Override
    public boolean r() {
        onBackPressed();
        return true;
    }

    public class UploadPagerAdapter extends q {


        public final List<e_2> fragments = new ArrayList<>();

        public UploadPagerAdapter(b.l.a.j manager) {
            super(manager);
        }

        @Override
        public e_2 b(int position) {
            // Positions follow the order fragments were added.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
