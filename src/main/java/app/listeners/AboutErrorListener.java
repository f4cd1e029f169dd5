/*
 * Handles a failed Volley request for the about screen by logging the error message and showing it
 * to the user as a short toast on the activity.
 */
package app.listeners;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;

import com.jalsano.Activities.AboutUsActivity;

public class AboutErrorListener implements Response.ErrorListener {
    public final AboutUsActivity activity;

    public AboutErrorListener(AboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        VolleyLog.e("tagg", "Error: " + error.getMessage());
        Toast.makeText(activity, error.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
