/*
 * Delayed task for the notification screen. It hides the shimmer placeholder and shows the
 * activity's recycler view, reaching both through the response listener's activity reference.
 */
package app.listeners;

import android.view.View;

import com.jalsano.Activities.NotificationActivity;
import com.jalsano.app.R;

public class NotiShimmerTask implements Runnable {
    public final NotificationActivity.ResponseListener listener;

    public NotiShimmerTask(NotificationActivity.ResponseListener responseListener) {
        this.listener = responseListener;
    }

    @Override
    public void run() {
        NotificationActivity activity = this.listener.activity;
        activity.findViewById(R.id.shimmerNoti).setVisibility(View.GONE);
        this.listener.activity.recyclerView.setVisibility(View.VISIBLE);
    }
}
