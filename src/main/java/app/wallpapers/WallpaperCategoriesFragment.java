/*
 * Fills two lists from the server when the view is created. loadColors and loadCategories each
 * send a GET, read the "video-status-image" array of the reply, refill colors or categories and
 * notify that list's adapter. Both requests share errorLayout: a network failure or a malformed
 * reply from either one shows it. The reload button hides it and sends both requests again.
 */
package app.wallpapers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import app.adapter.CategoryAdapter;
import app.adapter.ColorAdapter;
import app.ads.api.ApiConfig;
import app.ads.model.CategoryItem;
import app.main.models.ColorItem;

import com.jalsano.Utilities.AppController;
import com.jalsano.app.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Categories tab: the server's colours in a row above its categories, two per row. A tap on
 * either searches the wallpapers by its name (CategoryClickListener, ColorClickListener).
 */
public class WallpaperCategoriesFragment extends Fragment {
    /**
     * Set in onCreateView and used later by the response listeners, which Volley runs on the main
     * thread.
     */
    public RecyclerView categoriesRecycler, colorsRecycler;
    public CategoryAdapter categoryAdapter;
    public ColorAdapter colorAdapter;
    /**
     * Handed to the adapters once in onCreateView. The loaders clear and refill this same list
     * instead of replacing it, so the adapter keeps reading the current items.
     */
    public ArrayList<CategoryItem> categories = new ArrayList<>();
    /**
     * Same sharing as categories: ColorAdapter holds this exact list and sees each refill.
     */
    public ArrayList<ColorItem> colors = new ArrayList<>();
    public LinearLayout errorLayout;
    public Button reloadButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_wallpaper_categories, container, false);
        errorLayout = rootView.findViewById(R.id.layoutError);
        reloadButton = rootView.findViewById(R.id.btnReload);

        colorsRecycler = rootView.findViewById(R.id.colorsrecyclerview);
        colorsRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        colorAdapter = new ColorAdapter(getActivity(), colors);
        colorsRecycler.setAdapter(colorAdapter);

        categoriesRecycler = rootView.findViewById(R.id.categoriesrecyclerview);
        // Two columns, so five categories fill three rows, the last row holding one item.
        categoriesRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        categoryAdapter = new CategoryAdapter(getActivity(), categories);
        categoriesRecycler.setAdapter(categoryAdapter);

        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden before reloading so that it comes back only if one of the new requests
                // fails.
                errorLayout.setVisibility(View.GONE);
                loadColors();
                loadCategories();
            }
        });
        // The two requests are queued independently and may complete in either order. Each one
        // touches only its own list and adapter.
        loadColors();
        loadCategories();
        return rootView;
    }

    /**
     * Each element must hold an integer "cid" and the strings "category_name" and "cat_image". A
     * missing or wrongly typed key throws JSONException, which shows the error layout.
     */
    public void loadCategories() {
        StringRequest request = new StringRequest(Request.Method.GET, ApiConfig.baseUrl + "get_img_cat?api_key=YOUR_API_KEY",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray jsonArray = new JSONObject(response).getJSONArray("video-status-image");
                            // Cleared only after the array has been found, so a reply without
                            // "video-status-image" leaves the previous list as it was.
                            categories.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject dataObj = jsonArray.getJSONObject(i);
                                // The id is turned into a string by concatenation, so {"cid": 7}
                                // gives "7".
                                categories.add(new CategoryItem(dataObj.getInt("cid") + "",
                                        dataObj.getString("category_name"), dataObj.getString("cat_image")));
                            }
                            categoryAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Parse errors share the error layout with network errors, so Reload
                            // retries both lists for either cause.
                            errorLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }, new ErrorListener());
        AppController.getInstance().addToRequestQueue(request);
    }

    public void loadColors() {
        StringRequest request = new StringRequest(Request.Method.GET, ApiConfig.baseUrl + "get_color_details",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray jsonArray = new JSONObject(response).getJSONArray("video-status-image");
                            colors.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject dataObj = jsonArray.getJSONObject(i);
                                // Colour elements need an integer "id" and the strings
                                // "color_name", "color_code" and "color_image". As with
                                // categories, the id becomes a string, for example 3 becomes "3".
                                colors.add(new ColorItem(dataObj.getInt("id") + "", dataObj.getString("color_name"),
                                        dataObj.getString("color_code"), dataObj.getString("color_image")));
                            }
                            colorAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            errorLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }, new ErrorListener());
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * A failed list shows the error layout; Reload asks for both lists again.
     */
    public class ErrorListener implements Response.ErrorListener {
        /**
         * Shared by both loaders. The VolleyError is not inspected, and this listener never hides
         * the layout; only the Reload button does.
         */
        @Override
        public void onErrorResponse(VolleyError error) {
            errorLayout.setVisibility(View.VISIBLE);
        }
    }
}
