/*
 * Lists downloaded files as image rows with open, share and delete actions. Items arrive as a list
 * of Object, and each is cast to DownloadItem, whose filePath drives every step. onBindViewHolder
 * loads image files into the row, while the holder's listeners open, share or delete the file
 * behind the clicked row. Confirmed deletion of an existing file removes the file, the list entry
 * and the row, and shows DownloadActivity's static empty view once the list is empty.
 */
package app.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.core.util.ColorPalettes;
import app.util.FileUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.jalsano.Activities.DownloadActivity;
import com.jalsano.app.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadAdapter extends RecyclerView.Adapter {
    public View view;
    public DownloadViewHolder holder;
    public Activity activity;
    public ArrayList<Object> items;
    /**
     * Shared by binding and the delete dialog: the delete click sets it just before opening the
     * dialog whose Yes button reads it.
     */
    public File file;

    public DownloadAdapter(Activity activity, ArrayList<Object> items) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        DownloadViewHolder downloadViewHolder = (DownloadViewHolder) holder;
        DownloadItem item = (DownloadItem) items.get(position);
        file = new File(item.filePath);
        // Directories get no image request.
        if (!file.isDirectory()) {
            // The pattern matches a path that ends in one of the listed image extensions, such as
            // photo.png; paths with another ending get no Glide load here.
            List<String> matches = ColorPalettes.findMatches(item.filePath, "((\\.jpg|\\.png|\\.gif|\\.jpeg|\\.bmp)$)");

            if (!matches.isEmpty()) {
                RequestBuilder<?> requestBuilder = Glide.with(activity).asDrawable();
                // use the file as the request's model
                requestBuilder.load(file);
                // Shows a placeholder until the file is decoded, then crops it to fill the row's
                // image view.
                requestBuilder.placeholder(R.drawable.ic_notifications).centerCrop().into(downloadViewHolder.image);
            }
            Log.e("LoadedFiles", "" + file);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(activity)
                .inflate(R.layout.single_image_download, parent, false);
        holder = new DownloadViewHolder(view);
        return holder;
    }

    /**
     * Inner rather than static, so its listeners can reach the adapter's items, activity, file
     * field and notify methods.
     */
    public class DownloadViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView image;
        public ImageView delete;
        public ImageView share;

        public DownloadViewHolder(View itemView) {
            super(itemView);
            // delete needs no cast because findViewById is generic and infers ImageView from the
            // field type.
            image = (ImageView) itemView.findViewById(R.id.wallpaperimage);
            delete = itemView.findViewById(R.id.wallpaperDelete);
            share = (ImageView) itemView.findViewById(R.id.wallpaperShare);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Listeners are attached once per holder, so each click looks the item up
                    // again through getAdapterPosition() instead of using a bound position.
                    FileUtils.openFile(((DownloadItem) items.get(getAdapterPosition())).filePath, activity);
                }
            });
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND, Uri.parse(String.valueOf(new File(((DownloadItem) items.get(getAdapterPosition())).filePath))));
                    File file = new File(((DownloadItem) items.get(getAdapterPosition())).filePath);
                    shareIntent.setDataAndType(Uri.fromFile(file), "image/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                    StrictMode.setVmPolicy(builder.build());
                    activity.startActivity(Intent.createChooser(shareIntent, "Share Image using"));
                }
            });
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    file = new File(((DownloadItem) items.get(getAdapterPosition())).filePath);
                    // The message view is inflated from text_dialog with no parent and then set as
                    // the dialog's custom view.
                    LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View dialogView = layoutInflater.inflate(R.layout.text_dialog, null);
                    TextView box = (TextView) dialogView.findViewById(R.id.messageDelete);
                    box.setText("Do you want to remove it from download wallpapers?");
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("Remove Download file");
                    builder.setView(dialogView);
                    // Not cancelable, so the dialog closes only through No or Yes.
                    builder.setCancelable(false);
                    // No does nothing beyond closing the dialog.
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only an existing file is deleted and its row removed; the toast
                            // below shows in either case.
                            if (file.exists()) {
                                file.delete();
                                int position = getAdapterPosition();
                                items.remove(position);
                                notifyItemRemoved(position);
                                // Rebinds every row from the removed index to the end; with 5
                                // items and index 2 removed, 4 remain and rows 2 and 3 are
                                // rebound.
                                notifyItemRangeChanged(position, items.size() - position);
                                // The shared empty view is shown once no items remain.
                                if (items.size() == 0)
                                    DownloadActivity.emptyView.setVisibility(TextView.VISIBLE);


                            }
                            Toast.makeText(activity, "Operation done Successfully", Toast.LENGTH_SHORT).show();
                        }
                    });
                    AlertDialog alertDialog = builder.create();

                    alertDialog.show();
                }

            });
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == image.getId()) {
                DownloadItem item = (DownloadItem) items.get(getAdapterPosition());
                Toast.makeText(activity, "2", Toast.LENGTH_SHORT).show();

                FileUtils.openFile(item.filePath, activity);

            }
        }
    }
}
