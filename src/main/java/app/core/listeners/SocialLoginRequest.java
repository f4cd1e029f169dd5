/*
 * A Volley string request whose form body is built from the sign-in screen's fields only when
 * Volley asks for it, so the phone number is read from the text box at send time, not at
 * construction.
 */
package app.core.listeners;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.jalsano.Activities.MainLoginActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Completes a Google or Facebook sign-in: posts the account from the sign-in screen with the
 * phone number typed here.
 */
public class SocialLoginRequest extends StringRequest {
    public final MainLoginActivity activity;

    public SocialLoginRequest(MainLoginActivity activity, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        // These activity fields must be filled in before the request is sent, since they are read
        // only here.
        Map<String, String> params = new HashMap<>();
        params.put("login_type", activity.logintype);
        params.put("name", activity.username);
        params.put("email", activity.email);
        params.put("phone", activity.enterMobileno.getText().toString());
        params.put("image", activity.profilepicture);
        params.put("device_id", activity.androidDeviceId);
        return params;
    }
}
