/*
 * Handles a finished wallpaper upload. It dismisses the fragment's progress dialog first, so the
 * dialog closes even when the reply cannot be read. It then decodes the body as UTF-8 JSON and
 * toasts the "msg" of the first element of the "video-status-image" array.
 */
package app.wallpapers;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * Reply to a wallpaper upload: shows the server's message and closes the progress dialog.
 */
public class UploadSuccessListener implements Response.Listener<NetworkResponse> {
    public final UploadImageFragment fragment;

    public UploadSuccessListener(UploadImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(NetworkResponse response) {
        if (fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
        }
        try {
            String result = new String(response.data, "UTF-8");
            Log.e("RESPONSE", result);
            // A reply without that array, or with an empty one, throws JSONException. The catch
            // only prints it, so no toast is shown.
            JSONObject jsonObject = new JSONObject(result).getJSONArray("video-status-image").getJSONObject(0);
            Toast.makeText(fragment.getActivity(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
        } catch (UnsupportedEncodingException | JSONException e) {
            e.printStackTrace();
        }
    }
}
