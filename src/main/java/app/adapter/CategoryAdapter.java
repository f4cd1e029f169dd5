/*
 * Shows a list of CategoryItem entries as rows of image and name, each inflated from
 * single_image_categories. onCreateViewHolder builds a CategoryViewHolder that looks up the image
 * and name views once. onBindViewHolder fills those views from the item at the row's position and
 * gives the image a CategoryClickListener carrying this adapter and that position. The constructor
 * keeps a reference to the list it is given, so getItemCount follows that list's current size.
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

public class CategoryAdapter extends RecyclerView.Adapter {
    /**
     * Each onCreateViewHolder call overwrites this and the view field, so they point only at the
     * most recently inflated row. Binding works on the holder that RecyclerView passes in, not on
     * this field.
     */
    public CategoryAdapter.CategoryViewHolder holder;
    public View view;

    public ArrayList<CategoryItem> categories;
    public Context context;

    public CategoryAdapter(Context context, ArrayList<CategoryItem> categories) {
        this.categories = categories;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.single_image_categories, viewGroup, false);
        holder = new CategoryViewHolder(view);
        return holder;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        // The cast holds because onCreateViewHolder only ever creates CategoryViewHolder
        // instances.
        CategoryAdapter.CategoryViewHolder holder = (CategoryAdapter.CategoryViewHolder) viewHolder;

        // Category images are always joined to imageBaseUrl and requested at 120 by 120.
        Glide.with(context).load(ApiConfig.imageBaseUrl+categories.get(i).getImage()).placeholder(R.drawable.loading).override(120, 120).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.image);



        holder.name.setText(categories.get(i).name);
        // A new listener is set on every bind, so a recycled row never keeps the index of the item
        // it showed before.
        holder.image.setOnClickListener(new CategoryClickListener(this, i));
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public TextView name;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.wallpaperimage);

             name=(TextView)itemView.findViewById(R.id.catnametv);


        }
    }
}
