package app.wallpapers;

import android.util.Log;

import com.android.volley.Response;

import app.adapter.ColorAdapter2;
import app.main.models.ColorItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of get_color_details: fills the fragment's colorList, which the colour dialog shows.
 */
public class ColorDetailsListener implements Response.Listener<String> {
    public final UploadImageFragment fragment;

    public ColorDetailsListener(UploadImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        Log.e("RESPONSE", response);
        try {
            // A reply without this array throws JSONException, and nothing is added and no
            // selection cleared.
            JSONArray jsonArray = new JSONObject(response).getJSONArray("video-status-image");
            // New colour items: choices made on an earlier upload screen no longer count.
            ColorAdapter2.selectedColors.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject dataObj = jsonArray.getJSONObject(i);
                // Items are appended to colorList, not replacing it. A missing field ends the
                // loop, and the items added before it remain.
                fragment.colorList.add(new ColorItem(dataObj.getInt("id") + "", dataObj.getString("color_name"),
                        dataObj.getString("color_code"), dataObj.getString("color_image")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
