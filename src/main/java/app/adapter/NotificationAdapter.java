/*
 * Lists NotificationItem entries with a message, a date and either a remote image or a solid color
 * block. Colors come from a pool of six values drawn at random without repetition. When the pool
 * runs dry it is refilled from defaultColors, so each color is used once before any repeats. Each
 * card gets a NotificationClickListener built from this adapter and the row's position.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.core.model.NotificationItem;

import com.bumptech.glide.Glide;

import com.jalsano.app.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class NotificationAdapter extends RecyclerView.Adapter {
    public ArrayList<NotificationItem> items;
    public Context context;
    public View view;
    /**
     * Working pool that shrinks by one for each color row; defaultColors keeps the full set for
     * refills.
     */
    public List<Integer> colors = new ArrayList<Integer>();
    public List<Integer> defaultColors = new ArrayList<Integer>();
    public NotificationViewHolder holder;

    public static class NotificationViewHolder extends RecyclerView.ViewHolder {

        public TextView messageText;

        public TextView dateText;

        public ImageView image;
        public ImageView colorView;

        public CardView cardView;

        public NotificationViewHolder(View v) {
            super(v);

            dateText = (TextView) v.findViewById(R.id.notificationdatetv);
            messageText = (TextView) v.findViewById(R.id.notificationtv);
            cardView = (CardView) v.findViewById(R.id.cardView);
            image = (ImageView) v.findViewById(R.id.imageiv);
            colorView = (ImageView) v.findViewById(R.id.imageiv2);
        }


    }

    public NotificationAdapter(Context context, ArrayList<NotificationItem> items) {
        this.items = items;
        this.context = context;

        // Six packed color ints; the copy below stays untouched while colors is drawn down.
        Collections.addAll(colors, -12621096, -15291649, -12925827, -542428, -12304300, -2546352);
        defaultColors.addAll(colors);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        NotificationViewHolder notificationViewHolder = (NotificationViewHolder) holder;
        notificationViewHolder.messageText.setText(items.get(position).message);
        notificationViewHolder.dateText.setText(items.get(position).date);

        Log.e("noti", items.get(position).imageUrl);

        // An image URL equal to the text "null", or an empty one, counts as no image and takes the
        // color branch.
        if (items.get(position).imageUrl.equals(null) || items.get(position).imageUrl.equals("null") || items.get(position).imageUrl.equals(null) || items.get(position).imageUrl.isEmpty()) {
            if (colors.size() == 0) {
                colors.addAll(defaultColors);
            }
            // Colors are drawn at bind time, so rebinding the same row may show a different color.
            int high = colors.size() - 1;
            int low = 0;
            // Reduces to nextInt(size): with 6 colors the index is 0 to 5.
            int result = new Random().nextInt((high - low) + 1) + low;
            // Both views' visibility is set in each branch because recycled holders may carry the
            // other state.
            notificationViewHolder.image.setVisibility(View.GONE);
            notificationViewHolder.colorView.setBackgroundColor(colors.get(result));
            notificationViewHolder.colorView.setVisibility(View.VISIBLE);
            // result is an int, so this calls remove by index and takes out the color just used;
            // with 6 colors and index 2, 5 remain.
            colors.remove(result);
        } else {
            notificationViewHolder.colorView.setVisibility(View.GONE);
            notificationViewHolder.image.setVisibility(View.VISIBLE);
            Glide.with(context).load(items.get(position).imageUrl).placeholder(R.drawable.ic_notifications).thumbnail(0.4f).centerCrop().into(notificationViewHolder.image);
        }


        notificationViewHolder.cardView.setOnClickListener(new NotificationClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context)
                .inflate(R.layout.single_image_notification, parent, false);

        holder = new NotificationViewHolder(view);
        return holder;
    }


}
