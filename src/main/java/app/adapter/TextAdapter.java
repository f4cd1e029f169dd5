/*
 * Shows plain strings one per row and gives each text view a TextClickListener built from this
 * adapter and the row's position.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalsano.app.R;

import java.util.ArrayList;

public class TextAdapter extends RecyclerView.Adapter {
    /**
     * Used as passed in; its size is the row count.
     */
    public ArrayList<String> texts;
    public Context context;
    public View view;
    public TextViewHolder holder;

    public TextAdapter(Context context, ArrayList<String> texts) {
        this.context = context;
        this.texts = texts;
    }

    @Override
    public int getItemCount() {
        return texts.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        TextViewHolder textViewHolder = (TextViewHolder) holder;
        textViewHolder.txt.setText(texts.get(position));
        // The listener captures the position at bind time, so inserts or removals without a rebind
        // leave it pointing at the old index.
        textViewHolder.txt.setOnClickListener(new TextClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context)
                .inflate(R.layout.recyclerview_items, parent, false);

        holder = new TextViewHolder(view);
        return holder;
    }

    /**
     * Keeps the row's text view, looked up once when the holder is made.
     */
    public static class TextViewHolder extends RecyclerView.ViewHolder {

        public TextView txt;

        public TextViewHolder(View view) {
            super(view);

            txt = (TextView) view.findViewById(R.id.textview);

        }

    }

}
