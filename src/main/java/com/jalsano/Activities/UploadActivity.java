/*
 * Hosts a tabbed pager with one "Image" tab backed by UploadImageFragment. onCreate builds the
 * adapter, links the tabs to the pager, then labels and restyles each tab. Back and the Up arrow
 * both leave through onBackPressed, which first clears HomeActivity.refreshOnRestart.
 */
package com.jalsano.Activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.wallpapers.UploadImageFragment;

import com.google.android.material.tabs.TabLayout;
import com.jalsano.app.R;

import java.util.ArrayList;
import java.util.List;

public class UploadActivity extends AppCompatActivity {

    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * One title per page, by index; more titles than pages would make getTabAt return null in the
     * labeling loop.
     */
    public String[] tabTitles = {"Image"};

    @Override
    public void onBackPressed() {
        // Cleared on every exit path, since Up also routes through this method.
        HomeActivity.refreshOnRestart = false;
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_image);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        setTitle("Upload");
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);

        // Must follow setupWithViewPager, which creates the tabs from the adapter's pages.
        for (int i = 0; i < tabTitles.length; i++) {
            tabLayout.getTabAt(i).setText(tabTitles[i]);
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // The font is loaded from the asset inside the loop, once per tab.
            Typeface typeface = Typeface.createFromAsset(getAssets(), "allerregular.ttf");

            TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
            tv.setTypeface(typeface);
            // Use the styled text view as the tab's custom view and refresh the tab
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(tv);
        }
    }

    private void setupViewPager(ViewPager viewPager) {
        UploadPagerAdapter adapter = new UploadPagerAdapter(getSupportFragmentManager());
        // Keeps one neighbouring page alive on each side while switching.
        viewPager.setOffscreenPageLimit(1);
        Fragment fragment = new UploadImageFragment();
        // Fragments must be added before setAdapter, because getCount reads the list size.
        adapter.fragments.add(fragment);
        viewPager.setAdapter(adapter);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Routes Up through onBackPressed so the same flag reset applies; returning true marks the
        // event handled.
        onBackPressed();
        return true;
    }

    /**
     * Pages come from the fragments list in insertion order, and position indexes into it
     * directly.
     */
    public class UploadPagerAdapter extends FragmentPagerAdapter {


        public final List<Fragment> fragments = new ArrayList<>();

        public UploadPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
