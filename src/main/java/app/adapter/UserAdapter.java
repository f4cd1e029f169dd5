/*
 * Shows PopularUser entries as rows of avatar and name, each inflated from single_users. Image
 * paths beginning with "images/" are treated as server-relative and joined to ApiConfig.baseUrl;
 * any other value is loaded as given. Taps on the avatar go to a UserClickListener built with this
 * adapter and the row position. The constructor keeps the list it is given, and the row count
 * follows its size.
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

import app.core.models.PopularUser;
import app.ads.api.ApiConfig;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class UserAdapter extends RecyclerView.Adapter {
    /**
     * Each onCreateViewHolder call replaces this and the view field, so they refer only to the
     * last row inflated.
     */
    public UserAdapter.UserViewHolder holder;
    public View view;

    public ArrayList<PopularUser> users;
    public Context context;

    public UserAdapter(Context context, ArrayList<PopularUser> users) {
        this.users = users;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.single_users, viewGroup, false);
        holder = new UserAdapter.UserViewHolder(view);
        return holder;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        UserAdapter.UserViewHolder holder = (UserAdapter.UserViewHolder) viewHolder;
        // relative image paths get the base URL prepended
        if (users.get(i).image.startsWith("images/")) {
            // For example, "images/u1.png" is loaded as ApiConfig.baseUrl + "images/u1.png". Note
            // that baseUrl is used here, not imageBaseUrl.
            Glide.with(context).load(ApiConfig.baseUrl+users.get(i).image).override(120, 120).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.defaultuser).into(holder.image);
        } else {
            // Any other value, such as an absolute URL, is passed to Glide unchanged; defaultuser
            // shows until the load finishes.
            Glide.with(context).load(users.get(i).image).override(120, 120).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.defaultuser).into(holder.image);
        }
        holder.name.setText(users.get(i).getName());
        // The listener is set on every bind, so a recycled row carries its current index.
        holder.image.setOnClickListener(new UserClickListener(this, i));
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    public static class UserViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public TextView name;

        public UserViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.usersimage);
           name=(TextView)itemView.findViewById(R.id.usersnametv);


        }
    }
}
