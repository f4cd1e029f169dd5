/*
 * Runs on the handler one second after the about data is filled in. It hides the shimmer
 * placeholder and reveals the info panel, reaching the activity through the response listener.
 */
package app.listeners;

import android.view.View;

import com.jalsano.Activities.AboutUsActivity;
import com.jalsano.app.R;

public class InfoRevealTask implements Runnable {
    public final AboutResponseListener listener;

    public InfoRevealTask(AboutResponseListener aboutResponseListener) {
        this.listener = aboutResponseListener;
    }

    @Override
    public void run() {
        AboutUsActivity shimmerHost = this.listener.activity;
        shimmerHost.findViewById(R.id.shimmer).setVisibility(View.GONE);
        AboutUsActivity infoHost = this.listener.activity;
        infoHost.findViewById(R.id.infos).setVisibility(View.VISIBLE);
    }
}
