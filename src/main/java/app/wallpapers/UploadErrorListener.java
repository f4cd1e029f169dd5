package app.wallpapers;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * Failed wallpaper upload: closes the progress dialog and shows the server's "msg", or the error's
 * own message when there is no reply body.
 */
public class UploadErrorListener implements Response.ErrorListener {
    public final UploadImageFragment fragment;

    public UploadErrorListener(UploadImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The dialog is closed only if it is still showing, whatever the error.
        if (fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
        }
        // This is the fallback text. A reply body that isn't JSON with a "msg" string keeps it.
        String message = error.getMessage();
        try {
            if (error.networkResponse != null && error.networkResponse.data != null) {
                // The body is decoded as UTF-8, and only its top-level "msg" is shown.
                message = new JSONObject(new String(error.networkResponse.data, "UTF-8")).getString("msg");
            }
        } catch (UnsupportedEncodingException | JSONException e) {
            e.printStackTrace();
        }
        Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_SHORT).show();
    }
}
