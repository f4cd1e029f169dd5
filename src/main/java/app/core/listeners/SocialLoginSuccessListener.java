/*
 * Handles the server's reply to the social sign-in post: it hides the waiting view, reads the
 * first object of the "video-status-image" array, toasts its "msg", copies the user into the
 * session manager and replaces this screen with Home.
 */
package app.core.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.jalsano.Activities.HomeActivity;
import com.jalsano.Activities.MainLoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of post_user_Social_Login: stores the user in the session and opens Home.
 */
public class SocialLoginSuccessListener implements Response.Listener<String> {
    public final MainLoginActivity activity;

    public SocialLoginSuccessListener(MainLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        Log.e("response", response);
        activity.waitingLayout.setVisibility(View.GONE);
        try {
            // Only element 0 is used; an empty array or a missing key throws JSONException, which
            // is logged and leaves the user on this screen.
            JSONObject c = new JSONObject(response).getJSONArray("video-status-image").getJSONObject(0);
            Toast.makeText(activity, c.getString("msg"), Toast.LENGTH_SHORT).show();
            activity.sessionManager.setLoggedIn(true);
            activity.sessionManager.setUserId(c.getInt("id") + "");
            activity.sessionManager.setUserName(c.getString("name"));
            activity.sessionManager.setUserEmail(c.getString("email"));
            activity.sessionManager.setPhone(c.getString("phone"));
            activity.sessionManager.setProfileImage(c.getString("image"));
            activity.startActivity(new Intent(activity, HomeActivity.class));
            // finish removes the sign-in screen, so Back from Home does not return to it.
            activity.finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
