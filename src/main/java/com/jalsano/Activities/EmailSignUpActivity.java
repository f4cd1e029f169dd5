/*
 * Registers a new account from name, phone, email and password. The sign-up button checks the
 * fields locally, and only when all four pass does sendRegistrationRequest post them to the
 * post_user_email_login endpoint, along with the Android ID read in onCreate. The request goes
 * through AppController's Volley queue. A successful reply is read from the first element of its
 * "video-status-image" array, the new user's id, name, email and phone go into SessionManager, and
 * HomeActivity replaces this screen. A 400 reply's "msg" is shown as a toast, while other failures
 * show nothing or a generic message.
 */
package com.jalsano.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import app.ads.api.ApiConfig;
import app.core.util.ColorPalettes;
import app.core.utils.SessionManager;

import com.jalsano.Utilities.AppController;
import com.jalsano.app.R;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmailSignUpActivity extends AppCompatActivity {
    public ProgressDialog progressDialog;
    public EditText nameInput,emailInput,passwordInput,phoneInput;
    public Button signUpButton;
    public SessionManager sessionManager;
    /**
     * Filled from Settings.Secure.ANDROID_ID in onCreate and read by getParams when the
     * registration request is sent.
     */
    public String deviceId;
    @Override
    public void onBackPressed() {
        // Both back and the close icon end here, so HomeActivity.refreshOnRestart is cleared on
        // every exit.
        HomeActivity.refreshOnRestart = false;
        super.onBackPressed();
        finish();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_email_signup);
        final ImageView close = findViewById(R.id.closeiv);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();
            }
        });
        boolean IsConnection = ColorPalettes.isNetworkAvailable(EmailSignUpActivity.this);
        // When offline, a message is shown and finish() is called, but finish only schedules the
        // close, so the rest of onCreate still runs and the sign-up button is still wired.
        if (!IsConnection) {
            ColorPalettes.showMessage(EmailSignUpActivity.this, "You have no internet connection");
            finish();
        }
        deviceId = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        sessionManager=new SessionManager(EmailSignUpActivity.this);
        progressDialog=new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading_message));
        progressDialog.setCancelable(false);
        nameInput=findViewById(R.id.etname);
        phoneInput=findViewById(R.id.etmobilenumber);
        passwordInput=findViewById(R.id.etpassword);
        emailInput=findViewById(R.id.etemailid);
        signUpButton=findViewById(R.id.btnsignin);
        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run name, password, phone, then email, and stop at the first failure so
                // only one toast appears. For example, a filled name and password with phone "abc"
                // reports only the mobile number, and the email is never examined. inputValid
                // turns true only when all four pass, the phone against Patterns.PHONE and the
                // email against Patterns.EMAIL_ADDRESS.
                boolean inputValid = false;
                if (nameInput.getText().toString().equals("")) {
                    Toast.makeText(EmailSignUpActivity.this, "Please Enter Valid Name", Toast.LENGTH_SHORT).show();
                } else if (passwordInput.getText().toString().equals("")) {
                    Toast.makeText(EmailSignUpActivity.this, "Please Enter Valid Password", Toast.LENGTH_SHORT).show();
                } else if (!(phoneInput.getText().toString().equals(""))) {
                    String value = phoneInput.getText().toString();
                    if (!Patterns.PHONE.matcher(value).matches()) {
                        Toast.makeText(EmailSignUpActivity.this, "Please Enter Valid Mobile Number", Toast.LENGTH_LONG).show();
                    } else {
                        if (!(emailInput.getText().toString().equals(""))) {
                            String emailText = emailInput.getText().toString();
                            if (!Patterns.EMAIL_ADDRESS.matcher(emailText).matches()) {
                                Toast.makeText(EmailSignUpActivity.this, "Please Enter Valid Email Id", Toast.LENGTH_LONG).show();
                            } else {
                                inputValid = true;
                            }
                        } else {
                            // An empty email gets the same message as one that fails the pattern.
                            Toast.makeText(EmailSignUpActivity.this, "Please Enter Valid Email Id", Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    // An empty phone gets the same message as one that fails the pattern.
                    Toast.makeText(EmailSignUpActivity.this, "Please Enter Valid Mobile Number", Toast.LENGTH_LONG).show();
                }


                if (inputValid) {
                    sendRegistrationRequest();
                }
            }
        });
    }
    /**
     * Builds and queues a POST request and returns at once; the listeners below run later, when
     * Volley delivers the reply, and the five inputs are read in getParams when the request is
     * sent.
     */
    public final void sendRegistrationRequest() {
        String url = ApiConfig.baseUrl +"post_user_email_login";
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.e("resspinse",response);
                    // A missing key or an empty array throws JSONException, which is only printed
                    // below, so nothing is saved, no toast appears and the user stays on this
                    // screen.
                    JSONObject json = new JSONObject(response.toString());
                    JSONArray result = json.getJSONArray("video-status-image");
                    JSONObject jsonObject=result.getJSONObject(0);
                    String msg = jsonObject.getString("msg");
                    String logintype=jsonObject.getString("login_type");
                    String id=jsonObject.getString("id");
                    String name=jsonObject.getString("name");
                    String emailid=jsonObject.getString("email");
                    String mobilenumber=jsonObject.getString("phone");
                    String deviceid=jsonObject.getString("device_id");
                    String status=jsonObject.getString("status");
                    // Nothing is saved unless all eight keys above were read; only id, name, email
                    // and phone are stored, and no profile image is set by this screen.
                    sessionManager.setLoggedIn(true);
                    sessionManager.setUserId(id);
                    sessionManager.setUserName(name);
                    sessionManager.setUserEmail(emailid);
                    sessionManager.setPhone(""+mobilenumber);
                    // The server's message is shown only after every key was present, so a reply
                    // with "msg" but a missing field shows nothing at all.
                    Toast.makeText(EmailSignUpActivity.this, ""+msg, Toast.LENGTH_SHORT).show();
                    // Finishing after starting HomeActivity keeps back on the home screen from
                    // returning to sign-up.
                    Intent in=new Intent(EmailSignUpActivity.this,HomeActivity.class);
                    startActivity(in);
                    finish();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {

                    // Failures with no HTTP reply, such as a timeout, carry no networkResponse and
                    // end with no message.
                    if (error.networkResponse != null) {

                        NetworkResponse errorResponse = error.networkResponse;
                        int statusCode = errorResponse.statusCode;

                        if (errorResponse.data != null) {
                            // The body is decoded as UTF-8; status codes other than 400 match no
                            // case below and show nothing.
                            String errorString = new String(errorResponse.data, "UTF-8");
                            // Only a 400 response carries a "msg" to show
                            switch (statusCode) {
                                case 400:
                                {
                                    // A 400 body that is not JSON or lacks "msg" throws
                                    // JSONException into the catch, which shows the generic toast
                                    // instead.
                                    JSONObject errorObj = new JSONObject(errorString);
                                    String errormessage=errorObj.getString("msg");
                                    Toast.makeText(getApplicationContext(),errormessage , Toast.LENGTH_SHORT).show();
                                    Log.d("TAG", "error message" + errormessage);

                                    break;
                                }

                            }
                        }

                    }


                } catch (UnsupportedEncodingException | JSONException e) {
                    // UTF-8 is always supported, so in practice only a JSONException from a 400
                    // body lands here.
                    e.printStackTrace();
                    Log.e("TAG", "UNKNOWN ERROR :" + e.getMessage());
                    Toast.makeText(getApplicationContext(), "Something went Wrong!", Toast.LENGTH_SHORT).show();
                }
            }
        }) {

            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                // Posting parameters
                Map<String, String> params = new HashMap<>();
                params.put("login_type", "3");
                params.put("name", nameInput.getText().toString());
                params.put("email", emailInput.getText().toString());
                params.put("password", passwordInput.getText().toString());
                // A single space is appended to the phone, so "5551234" is posted as "5551234 ".
                params.put("phone", phoneInput.getText().toString()+" ");
                params.put("device_id", deviceId);
                return params;
            }

        };

        // Volley hands the response or error to the listeners above on the main thread, so they
        // can show toasts and start activities directly.
        AppController.getInstance().addToRequestQueue(request);
    }
}
