package app.core.paging;

import androidx.viewpager.widget.ViewPager;

import app.adapter.CardAdapter;

/**
 * Page transformer of the live-wallpaper and trending viewers' card pagers: the same card
 * elevation and scaling as PagerTransformer.
 */
public class CarouselPagerHelper extends PagerTransformer {

    /**
     * All behaviour comes from PagerTransformer; nothing is overridden here.
     */
    public CarouselPagerHelper(ViewPager viewPager, CardAdapter adapter) {
        super(viewPager, adapter);
    }
}
