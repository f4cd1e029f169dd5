/*
 * Shows CategoryItem entries as image-and-name rows inflated from single_image_cats, and sends
 * taps on the image to a CategoryListClickListener built with this adapter and the row position.
 * onCreateViewHolder looks up the row's views once, and onBindViewHolder fills them by position
 * from the list given to the constructor, which is held rather than copied.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalsano.app.R;

import app.ads.model.CategoryItem;
import app.ads.api.ApiConfig;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class CategoryListAdapter extends RecyclerView.Adapter {
    /**
     * Each onCreateViewHolder call replaces this and the view field, so both refer only to the
     * last row inflated; binding uses the holder it is passed.
     */
    public CategoryListAdapter.CategoryListViewHolder holder;
    public View view;

    public ArrayList<CategoryItem> categories;
    public Context context;

    public CategoryListAdapter(Context context, ArrayList<CategoryItem> categories) {
        this.categories = categories;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.single_image_cats, viewGroup, false);
        holder = new CategoryListAdapter.CategoryListViewHolder(view);
        return holder;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        CategoryListAdapter.CategoryListViewHolder holder = (CategoryListAdapter.CategoryListViewHolder) viewHolder;

        // No override size is given here, so Glide sizes the request to the ImageView's measured
        // bounds and center-crops it. DiskCacheStrategy.ALL keeps both the fetched source and the
        // resized result on disk.
        Glide.with(context).load(ApiConfig.imageBaseUrl+categories.get(i).getImage()).placeholder(R.drawable.loading).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.image);

        holder.name.setText(categories.get(i).name);
        // The listener is replaced on each bind, so a recycled row reports its current index.
        holder.image.setOnClickListener(new CategoryListClickListener(this, i));
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public static class CategoryListViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public TextView name;

        public CategoryListViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.wallpaperimage);

             name=(TextView)itemView.findViewById(R.id.catnametv);


        }
    }
}
