/*
 * Builds the multipart body for uploading a wallpaper from the live state of an
 * UploadImageFragment. getParams supplies the text fields and getFileData supplies the picture.
 * Each method reads the fragment when it is called, not when the request is constructed. The
 * success and error listeners given to the constructor receive the outcome.
 */
package app.wallpapers;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import app.listeners.MultipartRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Upload of a new wallpaper from UploadImageFragment: the picked picture and its fields as
 * multipart/form-data.
 */
public class ImageUploadRequest extends MultipartRequest {
    public final UploadImageFragment fragment;
    public final String categoryId;

    /**
     * method and url go to MultipartRequest unchanged. categoryId comes from the caller rather
     * than from the fragment and is sent as "cid".
     */
    public ImageUploadRequest(UploadImageFragment fragment, int method, String url, Response.Listener<NetworkResponse> listener, Response.ErrorListener errorListener, String categoryId) {
        super(method, url, listener, errorListener);
        this.fragment = fragment;
        this.categoryId = categoryId;
    }

    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        // Values are whatever the fragment's views and fields hold at the moment of the call. A
        // null selectedColorNames or user id is stored as a null value, which a HashMap allows.
        Map<String, String> params = new HashMap<>();
        params.put("name", fragment.imageNameEditText.getText().toString());
        params.put("description", fragment.descriptionTextView.getText().toString());
        params.put("colors", fragment.selectedColorNames);
        params.put("color_codes", fragment.selectedColorCodes);
        params.put("cid", categoryId);
        params.put("user_id", fragment.sessionManager.getUserId());
        return params;
    }

    @Override
    public Map<String, MultipartFile> getFileData() {
        // The part is named "image". The file name is the current time in milliseconds plus
        // ".jpg", so uploads made at different moments get different names.
        Map<String, MultipartFile> files = new HashMap<>();
        // imageToBytes re-encodes the picture as JPEG.
        files.put("image", new MultipartFile(System.currentTimeMillis() + ".jpg", fragment.imageToBytes(fragment.imageUri), "image/jpeg"));
        return files;
    }
}
