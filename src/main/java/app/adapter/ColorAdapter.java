/*
 * Shows a list of ColorItem entries as circular thumbnails. onCreateViewHolder inflates a row and
 * wraps its CircleImageView. onBindViewHolder loads the item's image through Glide and attaches a
 * ColorClickListener built from this adapter and the row's position. The colors list is used as
 * passed in, so its size is the row count.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.api.ApiConfig;
import app.main.models.ColorItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.jalsano.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class ColorAdapter extends RecyclerView.Adapter {
    public ArrayList<ColorItem> colors;
    public Context context;
    public View view;
    public ColorViewHolder holder;

    /**
     * Holds the circular image view, found once per inflated row, so binding does not search the
     * layout again.
     */
    public static class ColorViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView image;

        public ColorViewHolder(View v) {
            super(v);
            image = (CircleImageView) v.findViewById(R.id.coloriv);

        }


    }

    public ColorAdapter(Context context, ArrayList<ColorItem> colors) {
        this.colors = colors;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ColorViewHolder colorViewHolder = (ColorViewHolder) holder;

        // The URL is ApiConfig.imageBaseUrl followed by the item's imageUrl; the image is decoded
        // at 70 by 70 pixels, a 30% thumbnail shows first, and all data goes to the disk cache.
        Glide.with(context).load(ApiConfig.imageBaseUrl + colors.get(position).imageUrl).thumbnail(0.3f).override(70, 70).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.loading).into(colorViewHolder.image);
        colorViewHolder.image.setOnClickListener(new ColorClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context)
                .inflate(R.layout.single_image_colors, parent, false);

        holder = new ColorViewHolder(view);
        return holder;
    }
}
