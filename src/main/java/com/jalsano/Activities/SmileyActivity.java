/*
 * Shows every drawable of ApiConfig.smileyIds in a grid through an inline BaseAdapter. A tap
 * finishes the screen with RESULT_OK. The sticker is identified only by its position, so the
 * caller must index the same array. Leaving by Up or Back sets no result.
 */
package com.jalsano.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.api.ApiConfig;

import com.jalsano.app.R;

/**
 * Sticker picker of the editor: a grid of ApiConfig.smileyIds. A tap returns category "1" and the
 * tapped position as CATAGORY_NAME and SELECT_SMILEY_POSITION.
 */
public class SmileyActivity extends AppCompatActivity {
    public GridView smileyGrid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smiley);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        smileyGrid = findViewById(R.id.smileygrid);
        smileyGrid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // The grid size follows the array, so adding a drawable to smileyIds adds a cell.
                return ApiConfig.smileyIds.length;
            }

            @Override
            public Object getItem(int position) {
                return ApiConfig.smileyIds[position];
            }

            @Override
            public long getItemId(int position) {
                // The position doubles as the id, which matches the id the test passes to
                // performItemClick.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell is an ImageView inflated from single_smiley, whose root must be
                // an ImageView for this cast.
                ImageView image = (ImageView) convertView;
                if (image == null) {
                    image = (ImageView) getLayoutInflater().inflate(R.layout.single_smiley, parent, false);
                }
                // Set on every call because a recycled cell still shows its previous drawable.
                image.setImageResource(ApiConfig.smileyIds[position]);
                return image;
            }
        });
        smileyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // The extra keys, spelling included, must match what the calling editor reads.
                data.putExtra("CATAGORY_NAME", "1");
                data.putExtra("SELECT_SMILEY_POSITION", position);
                // setResult must come before finish for the caller to receive it.
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
