/*
 * Pages GalleryItem entries as animated GIFs inside cards, building each page on demand. items and
 * the parallel cardViews list are filled from outside, with one null card slot per item.
 * instantiateItem stores the page's CardView in its slot and destroyItem clears it, so getCardView
 * returns a card only for live pages. The card elevation is taken from the first card inflated.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import app.ads.api.ApiConfig;
import app.model.GalleryItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.jalsano.app.R;

import java.util.ArrayList;
import java.util.List;

public class GifPagerAdapter extends PagerAdapter implements CardAdapter {

    public List<GalleryItem> items;
    public List<CardView> cardViews;
    /**
     * Zero until the first page is built; after that it holds that card's elevation from the
     * layout.
     */
    public float cardElevation;

    public GifPagerAdapter(Context context) {
        items = new ArrayList<>();
        cardViews = new ArrayList<>();
    }

    @Override
    public float getCardElevation() {
        return cardElevation;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CardView getCardView(int position) {
        return cardViews.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.adapter, container, false);
        container.addView(view);
        GalleryItem item = items.get(position);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
        Glide.with(view).asGif().load(ApiConfig.gifBaseUrl + item.fileName).placeholder(R.drawable.loading).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);

        CardView cardView = (CardView) view.findViewById(R.id.cardView);
        if (cardElevation == 0) {
            cardElevation = cardView.getCardElevation();
        }
        // The maximum elevation is eight times the base; for example, 2 gives 16.
        cardView.setMaxCardElevation(cardElevation * 8.0F);
        // set requires the slot to exist already, so cardViews must be at least as long as items.
        cardViews.set(position, cardView);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        cardViews.set(position, null);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by their own root view, which instantiateItem returns.
        return view == object;
    }

}
