package app.adapter;

import androidx.cardview.widget.CardView;

/**
 * A pager of cards, as the viewers' page transformers read it: one CardView slot per page (null
 * while that page is not instantiated) and the base elevation of the cards.
 */
public interface CardAdapter {
    /**
     * The centred card is raised to this many times the base elevation.
     */
    int MAX_ELEVATION_FACTOR = 8;

    /**
     * Base elevation of the cards; the centred card reaches MAX_ELEVATION_FACTOR times this, e.g.
     * 2 gives 16.
     */
    float getCardElevation();

    CardView getCardView(int position);

    int getCount();
}
