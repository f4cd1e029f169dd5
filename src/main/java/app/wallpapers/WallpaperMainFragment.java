package app.wallpapers;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.ads.AdManager;
import b.l.a.e_2;
import b.l.a.q;

import com.google.android.material.tabs.TabLayout;
import com.jalsano.Activities.HomeActivity;
import com.jalsano.app.R;

import java.util.ArrayList;
import java.util.List;

/*
 * This fragment is a container that holds the wallpaper, category and live wallpaper fragments
 * */

public class WallpaperMainFragment extends e_2 {

    /**
     * Titles are matched to pages by index, so this order must follow the order of the adds in
     * setupViewPager.
     */
    public String tabTitles[] = new String[]{"Wallpaper", "Categories","Live Walls"};
    public TabLayout tabLayout;
    public ViewPager viewPager;

    public WallpaperMainFragment() {
        // Required empty public constructor
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_wallpaper_main, container, false);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // The adapter has to be set before setupWithViewPager, because the tabs are built from the
        // adapter's pages.
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);

        // This assumes tabTitles has one entry per page, three in all.
        for (int i = 0; i < tabTitles.length; i++) {
            TabLayout.g_2 tabMine = tabLayout.c(i);
            tabMine.a(tabTitles[i]);
        }

        // Page 0 is the wallpaper list and is the only page that shows the filter icon. The
        // categories and live pages hide it.
        viewPager.setOnPageChangeListener(new ViewPager.j() {
            @Override
            public void b(int position) {
                AdManager.maybeShowAd(j());
                if(position==0){
                    HomeActivity.filterIcon.setVisibility(View.VISIBLE);
                }
                if(position==1){
                    HomeActivity.filterIcon.setVisibility(View.GONE);
                }
                if(position==2){
                    HomeActivity.filterIcon.setVisibility(View.GONE);
                }
            }

            @Override
            public void a(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void a(int state) {

            }
        });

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

        // Each tab's label is replaced by a TextView inflated from custom_tab and set in the Aller
        // font.
        for (int i=0;i<tabLayout.getTabCount();i++){
            Typeface face = Typeface.createFromAsset(f().getAssets(),"allerregular.ttf");
            TextView tv = (TextView) LayoutInflater.from(f()).inflate(R.layout.custom_tab,null);
            tv.setTypeface(face);
            TabLayout.g_2 tabSet = tabLayout.c(i);
            tabSet.e = tv;
            tabSet.a();
        }

        return view;
    }

    private void setupViewPager(ViewPager viewPager) {
        WallpaperPagerAdapter adapter = new WallpaperPagerAdapter(i());

        // A limit of 3 keeps all three pages alive, so switching tabs never recreates them.
        viewPager.setOffscreenPageLimit(3);

        adapter.fragments.add(new WallpaperFragment());
        adapter.fragments.add(new WallpaperCategoriesFragment());
        adapter.fragments.add(new GifListFragment());

        viewPager.setAdapter(adapter);
    }


    /**
     * Pages are served by list index. The order of the adds therefore fixes the tab order.
     */
    public class WallpaperPagerAdapter extends q {

        public final List<e_2> fragments = new ArrayList<>();

        public WallpaperPagerAdapter(b.l.a.j supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public e_2 b(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
