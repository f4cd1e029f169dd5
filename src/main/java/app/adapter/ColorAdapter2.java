/*
 * Lists ColorItem entries as rows with a name, a round thumbnail and a checkbox, each inflated
 * from filter_brand_item. Each bind ticks the checkbox when the item's own selected flag is set or
 * when the item is in the static selectedColors list. After that, checkbox changes go to a
 * ColorCheckListener built for that item. Because selectedColors is static, every ColorAdapter2
 * instance shares it and it outlives any single adapter.
 */
package app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalsano.app.R;

import app.main.models.ColorItem;
import app.ads.api.ApiConfig;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ColorAdapter2 extends RecyclerView.Adapter {
    /**
     * Static and shared across all instances. Bind treats any item found here as checked, whatever
     * its selected flag says; membership is tested with ColorItem.equals through contains.
     */
    public static ArrayList<ColorItem> selectedColors = new ArrayList<>();
    public List<ColorItem> colors;

    public Context context;

    public ColorAdapter2(List<ColorItem> colors, Context context) {
        this.colors = colors;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_brand_item, parent, false);
        return new ColorAdapter2.ColorViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        ColorAdapter2.ColorViewHolder holder = (ColorAdapter2.ColorViewHolder) viewHolder;

       final ColorItem model = colors.get(i);

        holder.nameText.setText(model.name);
        Log.e("Imagecolor",model.imageUrl);
        // The image path is joined to imageBaseUrl. thumbnail(0.2f) shows a fifth-size load first,
        // and the full image is requested at 70 by 70 and center-cropped.
        Glide.with(context).load(ApiConfig.imageBaseUrl + model.imageUrl).placeholder(R.drawable.loading).thumbnail(0.2f).override(70,70).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.image);

        // The box is set on every bind because rows are recycled. Without the else branch, a
        // recycled row would keep the tick of the item it last showed.
        if (model.selected) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);

        }
        // This check runs after the flag and can only turn a box on. For example, an item whose
        // selected is false but which is in selectedColors still shows checked.
        if (selectedColors.contains(model)) {
            holder.checkBox.setChecked(true);
        }
        // replaces the logging listener set up in the view holder
        holder.checkBox.setOnCheckedChangeListener(new ColorCheckListener(this, model));

    }

    /**
     * Inner rather than static, so each holder keeps a reference to its adapter.
     */
    public class ColorViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public CircleImageView image;
        public CheckBox checkBox;


        public ColorViewHolder(View itemView) {
            super(itemView);


            nameText = (TextView) itemView.findViewById(R.id.colornametv);
            image = (CircleImageView) itemView.findViewById(R.id.coloriv);
            checkBox = itemView.findViewById(R.id.brand_select);
            // This listener only logs the row's name when the box becomes checked. It stays in
            // effect only until the first bind replaces it.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {
                        String name=ColorViewHolder.this.nameText.getText().toString();
                        Log.e("CheckedName",name);
                    }
                }
            });

        }


    }

}
