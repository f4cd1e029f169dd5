/*
 * Handles a failed social sign-in post: it hides the waiting view, then, for an HTTP 400 reply
 * with a body, parses the body as JSON and toasts its "msg".
 */
package app.core.listeners;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalsano.Activities.MainLoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * Failed post_user_Social_Login: a 400 reply shows its "msg".
 */
public class SocialLoginErrorListener implements Response.ErrorListener {
    public final MainLoginActivity activity;

    public SocialLoginErrorListener(MainLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.waitingLayout.setVisibility(View.GONE);
        try {
            NetworkResponse response = error.networkResponse;
            // networkResponse is null when no reply arrived, for example on a timeout or with no
            // connection, so those failures only hide the view.
            if (response != null && response.data != null && response.statusCode == 400) {
                // The body is decoded as UTF-8; a body that is not JSON, or that has no "msg",
                // throws JSONException and shows the generic toast instead.
                String msg = new JSONObject(new String(response.data, "UTF-8")).getString("msg");
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                Log.d("TAG", "error message" + msg);
            }
        } catch (UnsupportedEncodingException | JSONException e) {
            e.printStackTrace();
            Toast.makeText(activity, "Something went Wrong!", Toast.LENGTH_SHORT).show();
        }
    }
}
