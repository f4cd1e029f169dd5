package app.listeners;

import android.widget.Toast;

import c.a.b.q;
import c.a.b.u;
import c.a.b.v;

import com.jalsano.Activities.AboutUsActivity;

public class AboutErrorListener implements q.a_2 {
    public final AboutUsActivity activity;

    public AboutErrorListener(AboutUsActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows the request error message as a short toast; the about views are left unchanged.
     */
    @Override
    public void a(u error) {
        v.c("tagg", "Error: " + error.getMessage());
        Toast.makeText(activity, error.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
