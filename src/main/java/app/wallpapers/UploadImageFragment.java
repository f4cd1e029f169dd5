/*
 * Builds the image upload screen: it loads the color and category lists from the server, lets the
 * user pick an image from the device, and posts the image once every field passes validation. The
 * browse button goes through startActivityForResult, and the result comes back in
 * onActivityResult, which shows the bitmap and sets imageSelected. The submit handler checks that
 * flag, the name, the static ColorAdapter2.selectedColors, the description and the category
 * spinner before it queues an ImageUploadRequest. Many fields are public because other classes,
 * such as ColorDialogClickListener, receive this fragment and write them directly.
 */
package app.wallpapers;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.ads.AdManager;
import app.adapter.ColorAdapter2;
import app.main.listeners.RequestManager;
import app.main.models.ColorItem;
import app.ads.api.ApiConfig;
import app.core.utils.SessionManager;

import androidx.fragment.app.Fragment;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import com.jalsano.Activities.SplashActivity;
import com.jalsano.Utilities.AppController;
import com.jalsano.app.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadImageFragment extends Fragment {

    /**
     * Request code that ties the chooser started by the browse button to the result check in
     * onActivityResult.
     */
    private static final int PICK_IMAGE = 1234;
    public ProgressDialog progressDialog;
    /**
     * Set from the chooser result and kept even if decoding the bitmap fails, in which case
     * imageSelected stays false.
     */
    public Uri imageUri;
    public EditText imageNameEditText;
    public TextView descriptionTextView;
    public Button browseButton,selectColorButton, submitButton;
    public TextView uriPathTextView, selectedColorsTextView;
    public ImageView imageView;
    public Spinner categorySpinner;
    public SessionManager sessionManager;

    public ArrayList<String> categories = new ArrayList<>();
    public ArrayAdapter categoryAdapter;
    /**
     * Comma-separated names and codes of the chosen colors, filled by ColorDialogClickListener
     * when its OK button is pressed.
     */
    public String selectedColorNames = "",selectedColorCodes="";
    /**
     * Passed to a new ColorAdapter2 each time the color dialog opens.
     */
    public ArrayList<ColorItem> colorList = new ArrayList<>();
    /**
     * Becomes true only after onActivityResult decodes a bitmap. Until then, a submit press only
     * disables the button briefly and runs the ad check.
     */
    public Boolean imageSelected = false;

    public UploadImageFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        final View view = inflater.inflate(R.layout.fragment_upload_image, container, false);

        sessionManager = new SessionManager(getActivity());
        // Non-cancelable, so the user cannot dismiss it while the upload runs. It is shown just
        // before the upload request is queued.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCancelable(false);
        selectColorButton = (Button) view.findViewById(R.id.selectcolorbtn);
        selectedColorsTextView = (TextView) view.findViewById(R.id.selectcolortv);
        categorySpinner = (Spinner) view.findViewById(R.id.spinner2list);
        imageView = (ImageView) view.findViewById(R.id.imagetoupload);
        submitButton = (Button) view.findViewById(R.id.submitbtn);
        uriPathTextView = (TextView) view.findViewById(R.id.uripathtv);
        browseButton = (Button) view.findViewById(R.id.browsebtn);
        imageNameEditText = (EditText) view.findViewById(R.id.tvimagename);
        descriptionTextView = (TextView) view.findViewById(R.id.imagedescriptiontv);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SplashActivity.disablefor1sec(submitButton);
                AdManager.maybeShowAd(getContext());
                if (imageSelected) {
                    boolean valid = true;
                    // The checks form an else-if chain, so only the first failing one shows a
                    // toast, and valid stays true only when all four pass.
                    if (imageNameEditText.getText().toString().equals(""))
                    {
                        valid = false;
                        Toast.makeText(getActivity(), "Please Enter Image Name", Toast.LENGTH_SHORT).show();
                    }
                    else if (ColorAdapter2.selectedColors.size()==0){
                        valid=false;
                        Toast.makeText(getActivity(), "Please Select Atleast 1 colorasr", Toast.LENGTH_SHORT).show();
                    }
                    else if(descriptionTextView.getText().toString().equalsIgnoreCase("")){
                        valid = false;
                        Toast.makeText(getActivity(), "Please Enter Description", Toast.LENGTH_SHORT).show();
                    }
                    // position 0 is the "Select a Category" placeholder, -1 means no list loaded
                    else if (categorySpinner.getSelectedItemPosition() <= 0){
                        valid = false;
                        Toast.makeText(getActivity(), "Please Select a Category", Toast.LENGTH_SHORT).show();
                    }

                    if (valid){
                        progressDialog.show();

                        // Entries have the form "name - id" (built below). For example, "Nature -
                        // 12" splits into "Nature " and " 12", and removing the spaces gives the
                        // ID "12". The ID is the last part, also when the name has a hyphen.
                        String currentSelectedCategory = categorySpinner.getSelectedItem().toString();
                        String[] parts = currentSelectedCategory.split("-");
                        String currentSelectedC_name = parts[0];
                        String categoryId = parts[parts.length - 1].replace(" ","");

                        // The fragment is passed to the request and to both listeners along with
                        // the parsed category ID, so they can reach its public fields.
                        Request multipartRequest = new ImageUploadRequest(UploadImageFragment.this, Request.Method.POST, ApiConfig.baseUrl+"image_upload", new UploadSuccessListener(UploadImageFragment.this),new UploadErrorListener(UploadImageFragment.this),categoryId);
                        // Allows 100 seconds per attempt and one retry, and with a backoff
                        // multiplier of 1.0 the retry also gets 100 seconds. This request goes to
                        // the RequestManager queue, while the two list requests below use
                        // AppController's queue.
                        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(100000, 1, 1.0f));
                        RequestManager.getInstance(getActivity()).getRequestQueue().add(multipartRequest);
                    }
                }

            }
        });

        browseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SplashActivity.disablefor1sec(browseButton);
                AdManager.maybeShowAd(getContext());
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // PICK_IMAGE lets onActivityResult recognise this result, and the chooser offers
                // only apps that accept the image MIME type.
                startActivityForResult(Intent.createChooser(intent, "Select Image"), PICK_IMAGE);

            }
        });

        // Placeholder at spinner position 0, which the submit check rejects. Server entries are
        // appended after it.
        categories.add("Select a Category");

        // request for color list
        Request colorRequest = new StringRequest(Request.Method.GET, ApiConfig.baseUrl+"get_color_details", new ColorDetailsListener(UploadImageFragment.this),
                new ColorDetailsErrorListener(UploadImageFragment.this));
        // Five seconds per attempt with one retry, the same policy the category request uses.
        colorRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(colorRequest);

        //request for category list
        Request categoryRequest = new StringRequest(Request.Method.GET, ApiConfig.baseUrl+"get_img_cat?api_key=YOUR_API_KEY", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("RESPONSE",response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Expects a top-level object whose "video-status-image" array holds objects
                    // with an integer "cid", a "category_name" and a "cat_image". A missing key
                    // throws JSONException, which ends parsing and keeps the entries added so far.
                    JSONArray jsonArray = jsonObject.getJSONArray("video-status-image");
                    for (int i=0;i<jsonArray.length();i++){
                        JSONObject dataObj = jsonArray.getJSONObject(i);
                        String categoryID = dataObj.getInt("cid")+"";
                        String catName = dataObj.getString("category_name");
                        String catImageUrl = dataObj.getString("cat_image");

                        // For example, the name "Nature" with cid 12 becomes "Nature - 12", the
                        // format that the submit handler splits to recover the ID.
                        String fullCatName = catName+" - "+categoryID;
                        categories.add(fullCatName);

                        try {
                            // The adapter is rebuilt and reattached after each appended entry, so
                            // the spinner shows the list as it grows.
                            categoryAdapter = new ArrayAdapter(getActivity(),android.R.layout.simple_spinner_item,categories);
                            categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            categorySpinner.setAdapter(categoryAdapter);
                        } catch (Exception e) {

                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("tagg", "Error: " + error.getMessage());
                Toast.makeText(UploadImageFragment.this.getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
        categoryRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(categoryRequest);




        selectColorButton.setOnClickListener(new ColorDialogClickListener(this));
        return view;
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on the PICK_IMAGE request and only when the result carries a URI, and
        // resultCode is not checked.
        if (requestCode == PICK_IMAGE && null != data && data.getData() != null) {
            imageUri = data.getData();
            try {
                // getBitmap decodes the full image. On IOException, the preview and path text stay
                // as they were and imageSelected is not set.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), imageUri);
                imageView.setImageBitmap(bitmap);
                uriPathTextView.setText("PATH : "+imageUri);
                imageSelected = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the URI through the content resolver, decodes it to a bitmap, re-encodes it as JPEG at
     * quality 70 and returns the bytes. Returns null if opening or closing the stream throws
     * IOException.
     */
    public byte[] imageToBytes(Uri imageUri) {
        byte[] byteArray = null;
        try {
            InputStream inputStream = this.getActivity().getContentResolver().openInputStream(imageUri);

            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream);
            byteArray = byteArrayOutputStream.toByteArray();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return byteArray;
    }

}
