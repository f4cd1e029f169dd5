/*
 * Feeds a grid of Wallpaper thumbnails and keeps a PhotoPagerAdapter in step with it for the
 * full-screen viewer. Pages of results are appended with addItems, bracketed by addLoadingItem and
 * removeLoadingItem, which put a placeholder entry at the end that is shown as a loading row.
 * Binding a real row loads its thumbnail and grows the pager to cover that row. Tapping it may
 * show an ad, publishes this grid's list and pager in the static fields and opens
 * WallpaperViewActivity.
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
import app.core.model.Wallpaper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.jalsano.Activities.HomeActivity;
import com.jalsano.Activities.SplashActivity;
import com.jalsano.ViewActivities.WallpaperViewActivity;
import com.jalsano.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Each grid keeps its own list and pager; items and pagerAdapter are static and point at those of
 * the grid tapped last, which the viewer reads.
 */
public class WallpaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static List<Wallpaper> items;
    public Context context;
    /**
     * Set by addLoadingItem and cleared by removeLoadingItem; while true, the last entry is drawn
     * as the loading row.
     */
    public boolean loading = false;
    public static PhotoPagerAdapter pagerAdapter;
    public boolean finished = false;
    public List<Wallpaper> gridItems;
    public PhotoPagerAdapter gridPager;

    /**
     * Passed on to the viewer; the value 2 also makes a tap finish the current activity.
     */
    public int type;

    public class WallpaperViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public WallpaperViewHolder(View v) {
            super(v);
            image = (ImageView) v.findViewById(R.id.wallpaperimage);
        }
    }

    public class WallpaperLoadingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public WallpaperLoadingViewHolder(View itemView) {
            super(itemView);

        }

        @Override
        public void onClick(View v) {

            switch (v.getId()){

            }
        }
    }

    public WallpaperAdapter(Context context, int type) {

        this.context = context;
        this.type = type;
        gridItems = new ArrayList<>();
        gridPager = new PhotoPagerAdapter(context);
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
        switch (viewType){
            case 0:
                v = inflater.inflate(R.layout.single_image, parent, false);
                viewHolder = new WallpaperViewHolder(v);
                break;
            case 1:
                v = inflater.inflate(R.layout.item_progress_none, parent, false);
                viewHolder = new WallpaperLoadingViewHolder(v);
                break;
        }
        return viewHolder;
    }

    /**
     * The placeholder is an empty Wallpaper, so it still counts in getItemCount and is a real
     * entry for onBindViewHolder to fetch.
     */
    public void addLoadingItem() {
        loading = true;
        Wallpaper result = new Wallpaper();
        gridItems.add(result);
        int position = gridItems.size() - 1;
        notifyItemInserted(position);
    }

    /**
     * Removes whatever entry is last, so call it before addItems while the placeholder is still at
     * the end; on an empty list, get throws.
     */
    public void removeLoadingItem(){
        loading = false;
        int position = gridItems.size() - 1;
        Wallpaper result = gridItems.get(position);
        if (result != null){
            gridItems.remove(position);
            notifyItemRemoved(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: after addLoadingItem on 20 items, 21 entries exist and only position 20 is type
        // 1.
        return (position == gridItems.size() - 1 && loading) ? 1 : 0;
    }

    /**
     * Each result is inserted at the end with its own notification, so 3 results on a 10-item grid
     * notify positions 10, 11 and 12.
     */
    public void addItems(List<Wallpaper> results){
        for (Wallpaper result : results){
            add(result);
        }

    }

    private void add(Wallpaper result) {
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
        final Wallpaper result = gridItems.get(position);
        int viewType = getItemViewType(position);
        switch (viewType){
            case 0:
                final WallpaperViewHolder wallpaperViewHolder = (WallpaperViewHolder) holder;
                // Decoded at 260 by 460 with a 30% thumbnail first; the full URL is
                // ApiConfig.imageBaseUrl plus the file name.
                RequestBuilder<?> thumbnailRequest = Glide.with(context).load(ApiConfig.imageBaseUrl + result.fileName).placeholder(R.drawable.loading).thumbnail(0.3f).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).override(260, 460);
                thumbnailRequest.into(wallpaperViewHolder.image);
                // The pager takes the grid's items in order, each once, up to the bound row.
                while (gridPager.getCount() <= position) {

                    // A null card slot is added before each item, keeping cardViews as long as the
                    // pager's items. Example: with 4 pages and row 6 bound, entries 4, 5 and 6 are
                    // appended.
                    gridPager.cardViews.add(null);

                    gridPager.items.add(gridItems.get(gridPager.getCount()));
                    // Notified after each append so an attached ViewPager sees the new count.
                    gridPager.notifyDataSetChanged();

                }
                    wallpaperViewHolder.image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            SplashActivity.disablefor1sec(wallpaperViewHolder.image);
                            AdManager.maybeShowAd(context);
                            // Set before startActivity, since the viewer reads these statics.
                            items = gridItems;
                            pagerAdapter = gridPager;

                            if (type == 2) {
                                HomeActivity.selectedPosition = position;
                                Intent intent = new Intent(context, WallpaperViewActivity.class);
                                intent.putExtra("position", position);
                                intent.putExtra("type", type);
                                // For type 2 the context must be an Activity, as it is cast to one
                                // and finished right after the viewer starts.
                                context.startActivity(intent);
                                ((Activity)context).finish();

                            } else {
                                HomeActivity.selectedPosition = position;
                                Intent intent = new Intent(context, WallpaperViewActivity.class);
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
