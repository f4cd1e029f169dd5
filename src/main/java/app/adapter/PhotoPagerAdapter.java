/*
 * Pages Wallpaper entries as still images inside cards, built on demand from
 * ApiConfig.imageBaseUrl plus the file name. items and the parallel cardViews list are filled from
 * outside, with one null slot per item. instantiateItem fills a slot with the page's CardView and
 * destroyItem empties it again. The elevation is read from the first card inflated and reused for
 * all later pages.
 */
package app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import app.ads.api.ApiConfig;
import app.core.model.Wallpaper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.jalsano.app.R;

import java.util.ArrayList;
import java.util.List;

public class PhotoPagerAdapter extends PagerAdapter implements CardAdapter {

    public List<Wallpaper> items;
    public List<CardView> cardViews;
    public float cardElevation;

    public PhotoPagerAdapter(Context context) {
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
        Wallpaper item = items.get(position);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
        Glide.with(view).load(ApiConfig.imageBaseUrl+item.fileName).placeholder(R.drawable.loading).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);

        CardView cardView = (CardView) view.findViewById(R.id.cardView);
        Log.i("MDATA SIZE ", String.valueOf(items.size()));

        // Made visible on every page build, whatever the layout's default.
        cardView.setVisibility(View.VISIBLE);

        if (cardElevation == 0) {
            cardElevation = cardView.getCardElevation();
        }
        // The maximum elevation is eight times the base; for example, 3 gives 24.
        cardView.setMaxCardElevation(cardElevation * 8.0F);
        // The slot must already exist, since set never grows the list.
        cardViews.set(position, cardView);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // getCardView returns null for this position until the page is built again.
        cardViews.set(position, null);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
