/*
 * Feeds a grid of GalleryItem GIF thumbnails and keeps a GifPagerAdapter in step with it for the
 * full-screen viewer. Results are appended with addItems. Binding a row loads its still thumbnail
 * and grows the pager's list to cover that row. Tapping a thumbnail may show an ad, publishes this
 * grid's list and pager in the static fields, records the position in
 * HomeActivity.selectedPosition and opens GIFViewActivity with the position and type.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdManager;
import app.ads.api.ApiConfig;
import app.model.GalleryItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.jalsano.Activities.HomeActivity;
import com.jalsano.Activities.SplashActivity;
import com.jalsano.ViewActivities.GIFViewActivity;
import com.jalsano.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Each grid keeps its own list and pager; items and pagerAdapter are static and point at those of
 * the grid tapped last, which the viewer reads.
 */
public class GifAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static List<GalleryItem> items;
    public Context context;
    /**
     * When true, the last row is drawn as the loading view type; this class only reads it.
     */
    public boolean loading = false;
    public static GifPagerAdapter pagerAdapter;
    public boolean finished = false;
    /**
     * Passed on to the viewer; the value 2 also makes a tap finish the current activity.
     */
    public int type;
    public List<GalleryItem> gridItems;
    public GifPagerAdapter gridPager;

    public class GifViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public GifViewHolder(View v) {
            super(v);
            image = (ImageView) v.findViewById(R.id.wallpaperimage);
        }
    }

    public class GifLoadingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public GifLoadingViewHolder(View itemView) {
            super(itemView);

        }

        @Override
        public void onClick(View v) {

            switch (v.getId()) {

            }
        }
    }

    public GifAdapter(Context context, int type) {

        this.context = context;
        this.type = type;
        gridItems = new ArrayList<>();
        // The pager starts empty and is filled only as rows are bound.
        gridPager = new GifPagerAdapter(context);
    }


    @Override
    public int getItemCount() {
        return (gridItems == null) ? 0 : gridItems.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = null;
        // Only types 0 and 1 come from getItemViewType; any other value would yield a null holder.
        switch (viewType) {
            case 0:
                v = inflater.inflate(R.layout.single_image_gif, parent, false);
                viewHolder = new GifViewHolder(v);
                break;
            case 1:
                v = inflater.inflate(R.layout.item_progress_none, parent, false);
                viewHolder = new GifLoadingViewHolder(v);
                break;
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 8 items and loading true, position 7 gets type 1 and positions 0 to 6 get
        // type 0; with loading false every row is type 0.
        return (position == gridItems.size() - 1 && loading) ? 1 : 0;
    }

    /**
     * Each result is inserted at the end with its own notification; adding 3 to a 10-item grid
     * notifies positions 10, 11 and 12.
     */
    public void addItems(List<GalleryItem> results) {
        for (GalleryItem result : results) {
            add(result);
        }

    }

    private void add(GalleryItem result) {
        gridItems.add(result);
        int position = gridItems.size() - 1;
        notifyItemInserted(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // Payloads are ignored, so a partial update rebinds the whole row.
        onBindViewHolder(holder, position);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The item is fetched before the type check, so even the loading row needs a real entry in
        // gridItems.
        final GalleryItem result = gridItems.get(position);
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:
                final GifViewHolder gifViewHolder = (GifViewHolder) holder;
                // Loaded as a bitmap, so the grid shows a still frame of the GIF, decoded at 260
                // by 460 without the fade animation.
                RequestBuilder<?> thumbnailRequest = Glide.with(context).asBitmap().load(ApiConfig.gifBaseUrl + result.fileName).thumbnail(0.3f).placeholder(R.drawable.loading).centerCrop().override(260, 460).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL);
                thumbnailRequest.into(gifViewHolder.image);
                // The null slot and the item are appended together, keeping cardViews and pager
                // items the same length. The pager takes the grid's items in order, each once, up
                // to the bound row.
                while (gridPager.items.size() <= position) {
                    // Example: with 3 pager items and row 5 bound, entries 3, 4 and 5 are
                    // appended, each with an empty card slot.
                    gridPager.cardViews.add(null);
                    gridPager.items.add(gridItems.get(gridPager.items.size()));
                }

                gifViewHolder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SplashActivity.disablefor1sec(gifViewHolder.image);
                        AdManager.maybeShowAd(context);
                        // The viewer reads these statics, so they must be set before
                        // startActivity.
                        items = gridItems;
                        pagerAdapter = gridPager;

                        if (type == 2) {
                            HomeActivity.selectedPosition = position;
                            Intent intent = new Intent(context, GIFViewActivity.class);
                            intent.putExtra("position", position);
                            intent.putExtra("type", type);
                            // For type 2 the context must be an Activity, since it is cast to one
                            // and finished right after the viewer starts.
                            context.startActivity(intent);
                            ((Activity) context).finish();

                        } else {
                            HomeActivity.selectedPosition = position;
                            Intent intent = new Intent(context, GIFViewActivity.class);
                            intent.putExtra("position", position);
                            intent.putExtra("type", type);
                            context.startActivity(intent);
                        }
                    }
                });
                break;

            case 1:
                break;

        }
    }
}
