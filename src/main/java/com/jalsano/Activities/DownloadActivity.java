/*
 * Lists the entries of a folder named after the app at the top of external storage, in a
 * two-column grid. The folder is read once in onCreate and sorted with FileDateComparator. Each
 * path is wrapped in a DownloadItem and the list goes to DownloadAdapter. emptyView is shown when
 * nothing was found.
 */
package com.jalsano.Activities;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.DownloadAdapter;
import app.adapter.DownloadItem;
import app.listeners.FileDateComparator;

import com.jalsano.app.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Downloads screen: the pictures and GIFs saved under the app's folder, newest first.
 */
public class DownloadActivity extends AppCompatActivity {
    /**
     * Shown while no file is listed; DownloadAdapter shows it after deleting the last one.
     */
    public static TextView emptyView;
    public RecyclerView recyclerView;
    public DownloadAdapter adapter;
    public ArrayList<Object> items = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Downloads");
        // The static field is reassigned on every create, so it refers to the latest screen's
        // view.
        emptyView = findViewById(R.id.emptyview);
        recyclerView = findViewById(R.id.downloadsrecyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        // The folder the viewers save into.
        File folder = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name));
        // listFiles returns null when the folder does not exist or cannot be read. The list then
        // stays empty and emptyView is shown.
        File[] files = folder.listFiles();
        if (files != null) {
            Arrays.sort(files, new FileDateComparator());
            // Every entry is listed as found, including subfolders; no filter on name or type is
            // applied.
            for (File file : files) {
                items.add(new DownloadItem(file.getPath()));
            }
        }
        adapter = new DownloadAdapter(this, items);
        recyclerView.setAdapter(adapter);
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
