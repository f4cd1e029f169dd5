package app.core.paging;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import app.adapter.CardAdapter;

/**
 * Page transformer of the wallpaper viewer's card pager. While the user swipes, the card leaving
 * the centre sinks to the base elevation and the one arriving is raised to the full elevation;
 * with setScalingEnabled(true) the centred card is also drawn a tenth larger.
 */
public class PagerTransformer implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {
    public ViewPager viewPager;
    public CardAdapter adapter;
    public float lastOffset;
    public boolean scalingEnabled;

    public PagerTransformer(ViewPager viewPager, CardAdapter adapter) {
        this.viewPager = viewPager;
        this.adapter = adapter;
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * Turns the enlarging of the centred card on or off, starting with the current card.
     */
    public void setScalingEnabled(boolean enabled) {
        // Only a change of the setting animates, and only while the current item lies inside the
        // adapter, so getCardView gets a valid index.
        if (enabled != scalingEnabled && viewPager.getCurrentItem() < adapter.getCount()) {
            CardView currentCard = adapter.getCardView(viewPager.getCurrentItem());
            if (currentCard != null) {
                // 1.1 is the scale raise gives a fully centred card, so the animated card matches
                // later swipes.
                currentCard.animate().scaleX(enabled ? 1.1f : 1f).scaleY(enabled ? 1.1f : 1f);
            }
        }
        scalingEnabled = enabled;
    }

    @Override
    public void transformPage(View page, float position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int currentPosition;
        int nextPosition;
        float offset;
        // Swiping back, the pager reports the page to the left, so the roles swap.
        if (lastOffset > positionOffset) {
            // E.g. swiping back from page 3 reports position 2 with positionOffset falling from
            // 0.8 to 0.6: card 3 sinks and card 2 rises with offset 0.4.
            currentPosition = position + 1;
            nextPosition = position;
            offset = 1 - positionOffset;
        } else {
            currentPosition = position;
            nextPosition = position + 1;
            offset = positionOffset;
        }
        // Kept to tell the direction of the next call; the first call compares with 0 and so reads
        // as forward.
        lastOffset = positionOffset;
        // Over-scrolling past the last page has no next card.
        if (nextPosition > adapter.getCount() - 1 || currentPosition > adapter.getCount() - 1) {
            return;
        }
        // The two amounts always add up to 1.
        raise(adapter.getCardView(currentPosition), 1 - offset);
        raise(adapter.getCardView(nextPosition), offset);
    }

    /**
     * Lifts a card by amount (0 = base elevation, 1 = fully centred). Pages not instantiated
     * have no card.
     */
    public void raise(CardView card, float amount) {
        if (card == null) {
            return;
        }
        float base = adapter.getCardElevation();
        if (scalingEnabled) {
            card.setScaleX(1 + 0.1f * amount);
            card.setScaleY(1 + 0.1f * amount);
        }
        // Amount 0 gives the base elevation, amount 1 gives base × MAX_ELEVATION_FACTOR.
        card.setCardElevation(base + base * (CardAdapter.MAX_ELEVATION_FACTOR - 1) * amount);
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
