/*
 * Hosts three pages (WallpaperFragment, WallpaperCategoriesFragment and GifListFragment) in a
 * ViewPager driven by tabs. setupViewPager fills the adapter before setupWithViewPager runs, so
 * the TabLayout creates one tab per page, and then titles and custom font views are applied to
 * those tabs. A page switch may show an ad and toggles the shared HomeActivity.filterIcon, which
 * is visible only on the first page.
 */
package app.wallpapers;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.ads.AdManager;

import com.google.android.material.tabs.TabLayout;
import com.jalsano.Activities.HomeActivity;
import com.jalsano.app.R;

import java.util.ArrayList;
import java.util.List;

/*
 * This fragment is a container that holds the wallpaper, category and live wallpaper fragments
 * */

public class WallpaperMainFragment extends Fragment {

    /**
     * Indexed in step with the adapter's pages. It must not be longer than the page count, because
     * getTabAt returns null past the last tab.
     */
    public String tabTitles[] = new String[]{"Wallpaper", "Categories","Live Walls"};
    public TabLayout tabLayout;
    public ViewPager viewPager;

    public WallpaperMainFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_wallpaper_main, container, false);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);

        for (int i = 0; i < tabTitles.length; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setText(tabTitles[i]);
        }

        // Fires on each page change, whether by swipe or by tab tap, because setupWithViewPager
        // links the tabs and the pager.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                AdManager.maybeShowAd(getContext());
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
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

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

        // Each tab gets a TextView inflated from custom_tab and set to the font in the
        // allerregular.ttf asset.
        for (int i=0;i<tabLayout.getTabCount();i++){
            Typeface face = Typeface.createFromAsset(getActivity().getAssets(),"allerregular.ttf");
            TextView tv = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab,null);
            tv.setTypeface(face);
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(tv);
        }

        return view;
    }

    private void setupViewPager(ViewPager viewPager) {
        // Uses the child fragment manager so the pages belong to this fragment and not to the
        // activity.
        WallpaperPagerAdapter adapter = new WallpaperPagerAdapter(getChildFragmentManager());

        // A limit of 3 keeps every page within range of any other, so no page is torn down when
        // switching.
        viewPager.setOffscreenPageLimit(3);

        // The order of these adds sets the positions that tabTitles and onPageSelected rely on: 0
        // WallpaperFragment, 1 WallpaperCategoriesFragment, 2 GifListFragment.
        adapter.fragments.add(new WallpaperFragment());
        adapter.fragments.add(new WallpaperCategoriesFragment());
        adapter.fragments.add(new GifListFragment());

        viewPager.setAdapter(adapter);
    }


    /**
     * Serves prebuilt fragment instances from its list, so the list must be filled before the
     * adapter is set on the pager.
     */
    public class WallpaperPagerAdapter extends FragmentPagerAdapter {

        public final List<Fragment> fragments = new ArrayList<>();

        public WallpaperPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // A position outside the list throws IndexOutOfBoundsException.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
