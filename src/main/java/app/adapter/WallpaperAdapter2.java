/*
 * Feeds a paged grid of wallpaper thumbnails. Rows are appended through addItems, showProgressItem
 * can add a trailing progress row, and clearItems removes every row. items and cache are static,
 * so each constructor call replaces the lists seen through the class by all instances. Binding a
 * wallpaper row copies grid items into the PhotoPagerAdapter cache up to that position and
 * notifies it. A tap may show an ad, stores the position in HomeActivity.selectedPosition, and
 * opens TrendingWallpaperViewActivity with that position as an extra.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalsano.Activities.HomeActivity;
import com.jalsano.ViewActivities.TrendingWallpaperViewActivity;
import com.jalsano.app.R;

import app.ads.AdManager;
import app.core.model.Wallpaper;
import app.ads.api.ApiConfig;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

public class WallpaperAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Static: constructing a new adapter replaces this list with an empty one for every instance.
     */
    public static ArrayList<Wallpaper> items;
    public static PhotoPagerAdapter cache;
    /**
     * Set by showProgressItem and cleared only by clearItems. While it is true, the last index is
     * drawn as the progress row.
     */
    public boolean showProgress = false;

    public boolean moreAvailable = false;
    public Context context;

    public WallpaperAdapter2(Context context) {
        this.context = context;
        items = new ArrayList<>();
        cache = new PhotoPagerAdapter(context);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // getItemViewType only returns 0 or 1, so one case always assigns the holder.
        switch (viewType) {
            case 0:
                View v = inflater.inflate(R.layout.single_image, parent, false);
                viewHolder = new WallpaperAdapter2.WallpaperViewHolder(v);
                break;
            case 1:
                View v2 = inflater.inflate(R.layout.item_progress_none, parent, false);
                viewHolder = new WallpaperAdapter2.WallpaperProgressViewHolder(v2);
                break;
        }
        return viewHolder;
    }
    /**
     * Appends an empty Wallpaper as a placeholder so the progress row has an index. For example,
     * with 30 items it sits at index 30.
     */
    public void showProgressItem() {
        showProgress = true;
        Wallpaper progress = new Wallpaper();
        items.add(progress);
        notifyItemInserted(items.size() - 1);
    }

    /**
     * Removes index 0 one row at a time, with one removal notification per row. The
     * PhotoPagerAdapter cache is not emptied here; its entries stay until a new adapter is
     * constructed.
     */
    public void clearItems() {
        showProgress = false;
        while (getItemCount() > 0) {
            Wallpaper result = items.get(0);
            int position = items.indexOf(result);
            if (position > -1) {
                items.remove(position);
                notifyItemRemoved(position);
            }
        }
    }


    // the last row shows a progress item while one is pending
    @Override
    public int getItemViewType(int position) {
        return (position == items.size() - 1 && showProgress) ? 1 : 0;
    }
    /**
     * Each item gets its own insert notification at the new last index.
     */
    public void addItems(List<Wallpaper> itemsToAdd) {
        for (Wallpaper item : itemsToAdd) {
            items.add(item);
            notifyItemInserted(items.size() - 1);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // Payloads are ignored, so any partial update becomes a full rebind.
        onBindViewHolder(holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        Wallpaper result = items.get(position);
        switch (getItemViewType(position)) {

            case 0:
              final   WallpaperAdapter2.WallpaperViewHolder holder = (WallpaperAdapter2.WallpaperViewHolder) viewHolder;

                // Wallpaper paths are joined to imageBaseUrl. thumbnail(0.3f) shows a 30% size
                // load first, then the 260 by 460 center-cropped image.
                Glide.with(context)
                        .load(ApiConfig.imageBaseUrl + result.fileName)
                        .thumbnail(0.3f)
                        .placeholder(R.drawable.loading)
                        .centerCrop()
                        .override(260, 460)
                        .diskCacheStrategy( DiskCacheStrategy.ALL)
                        .into(holder.image);
                // The pager cache takes the grid's items in order, each once, up to the bound row.
                while (cache.items.size() <= position) {
                    // A null card view is added with each item so cardViews stays as long as
                    // items. For example, with 3 cached entries and position 5 bound, three passes
                    // add items 3, 4 and 5.
                    cache.cardViews.add(null);
                    cache.items.add(items.get(cache.items.size()));
                    // The pager is notified on each pass, so binding position 5 with 3 cached
                    // entries calls it three times.
                    cache.notifyDataSetChanged();
                }

                // The handler captures the position as it was at bind time.
                holder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The ad check runs before the position is recorded and before the viewer
                        // activity is started.
                        AdManager.maybeShowAd(context);

                        HomeActivity.selectedPosition = position;
                        Intent myIntent = new Intent(context, TrendingWallpaperViewActivity.class);
                        myIntent.putExtra("position", position);

                        context.startActivity(myIntent);

                    }
                });


                break;

            case 1:
                // A progress row has nothing to bind.
                WallpaperAdapter2.WallpaperProgressViewHolder holderProgress =
                        (WallpaperAdapter2.WallpaperProgressViewHolder) viewHolder;
                break;

        }
    }

    public class WallpaperViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;

        public WallpaperViewHolder(View itemView) {
            super(itemView);

            image = (ImageView) itemView.findViewById(R.id.wallpaperimage);
        }


    }

    public class WallpaperProgressViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {

        public WallpaperProgressViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

            }
        }
    }
}
