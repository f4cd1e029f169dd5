/*
 * Parses the about-screen JSON delivered by Volley and fills the activity's name and details
 * views. One second later it uses InfoRevealTask to swap the shimmer placeholder for the info
 * panel.
 */
package app.listeners;

import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;

import com.android.volley.Response;

import com.jalsano.Activities.AboutUsActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AboutResponseListener implements Response.Listener {
    public final AboutUsActivity activity;

    public AboutResponseListener(AboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object result) {
        // The cast assumes the request delivers a String; any other type throws
        // ClassCastException.
        String response = (String) result;
        // Log response
        Log.e("RESPONSE", response);
        String app_name, app_version, app_contact, app_email, app_website, app_description;
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Only the first element of the array is read. An empty array or a missing key throws
            // JSONException, which is logged below; the views then stay unfilled and the shimmer
            // stays visible.
            JSONArray videos = jsonObject.getJSONArray("video-status-image");
            JSONObject video = videos.getJSONObject(0);

            app_name = video.getString("app_name");
            app_version = video.getString("app_version");
            app_contact = video.getString("app_contact");
            app_email = video.getString("app_email");
            app_website = video.getString("app_website");
            app_description = video.getString("app_description");

            activity.appNameView.setText(app_name);

            @SuppressWarnings("deprecation")
            Spanned spannedParagraph = Html.fromHtml(app_description);

            activity.versionCodeView.setText("App Version : " + app_version + "\n\nContact Number : "+app_contact + "\n\nEmail Id : "+app_email + "\n\nWebsite : " + app_website + "\n\nDescription : " + spannedParagraph + "\n");

            final Handler handler = new Handler();
            handler.postDelayed(new InfoRevealTask(this), 1000L);

        } catch (JSONException e) {
            Log.e("tagg", "Json parsing error: " + e.getMessage());
        }
    }
}
