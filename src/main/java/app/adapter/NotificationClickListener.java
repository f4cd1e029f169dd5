package app.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Tap on a notification row: opens what the notification points to (its url).
 */
public class NotificationClickListener implements View.OnClickListener {
    public final NotificationAdapter adapter;
    public final int position;

    public NotificationClickListener(NotificationAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The url must be a full URI. If no app can view it, startActivity throws
        // ActivityNotFoundException.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adapter.items.get(position).url));
        adapter.context.startActivity(intent);
    }
}
