/*
 * Handles a failed colour-details request by logging the Volley error and showing its message in a
 * toast.
 */
package app.wallpapers;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;

/**
 * Failed get_color_details: shows the error; the colour list stays empty.
 */
public class ColorDetailsErrorListener implements Response.ErrorListener {
    public final UploadImageFragment fragment;

    public ColorDetailsErrorListener(UploadImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        VolleyLog.e("tagg", "Error: " + error.getMessage());
        // No retry is made here, so colorList keeps whatever it held before the request.
        Toast.makeText(fragment.getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
