/*
 * Signs a user in with email and password against a remote API. The sign-in button checks both
 * fields locally, and only when both pass does sendLoginRequest post them to the email_login
 * endpoint, along with the Android ID read in onCreate. The request goes through AppController's
 * Volley queue. A successful reply is read from the first element of its "video-status-image"
 * array, the user's details are saved into SessionManager, and HomeActivity replaces this screen.
 * A 400 reply's "msg" is shown as a toast, and the create-account row swaps this screen for
 * EmailSignUpActivity.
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
import android.widget.LinearLayout;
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

public class EmailSignInActivity extends AppCompatActivity {
    public Button signInButton;
    public ProgressDialog progressDialog;
    public EditText emailInput,passwordInput;
    public SessionManager sessionManager;
    public LinearLayout createAccountLayout;
    /**
     * Filled from Settings.Secure.ANDROID_ID in onCreate and read by getParams when a request is
     * sent.
     */
    public String deviceId;
    @Override
    public void onBackPressed() {
        // Every way out through back, including the close icon, clears
        // HomeActivity.refreshOnRestart before leaving.
        HomeActivity.refreshOnRestart = false;
        super.onBackPressed();
        finish();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_email_signin);
        final ImageView close = findViewById(R.id.closeiv);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SplashActivity.disablefor1sec(close);
                onBackPressed();
            }
        });
        // When offline, a message is shown and finish() is called, but finish only schedules the
        // close, so the rest of onCreate still runs and every view below is still wired.
        boolean IsConnection = ColorPalettes.isNetworkAvailable(EmailSignInActivity.this);
        if (!IsConnection) {
            ColorPalettes.showMessage(EmailSignInActivity.this, "You have no internet connection");
            finish();
        }
        deviceId = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        sessionManager=new SessionManager(EmailSignInActivity.this);
        progressDialog=new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading_message));
        progressDialog.setCancelable(false);
        createAccountLayout=findViewById(R.id.llcreateanaccount);
        passwordInput=findViewById(R.id.etpassword);
        emailInput=findViewById(R.id.etemailid);
        signInButton=findViewById(R.id.btnsignin);
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run password first, then email, and stop at the first failure so only one
                // toast appears; for example an empty password with "abc" as the email reports
                // only the password. inputValid turns true on the single branch where the password
                // is non-empty and the email matches Patterns.EMAIL_ADDRESS.
                boolean inputValid = false;
                if (passwordInput.getText().toString().equals("")) {
                    Toast.makeText(EmailSignInActivity.this, "Please Enter Valid Password", Toast.LENGTH_SHORT).show();
                } else if (!(emailInput.getText().toString().equals(""))) {
                    String value = emailInput.getText().toString();
                    if (!Patterns.EMAIL_ADDRESS.matcher(value).matches()) {
                        Toast.makeText(EmailSignInActivity.this, "Please Enter Valid Email Id", Toast.LENGTH_LONG).show();
                    } else {
                        inputValid = true;
                    }
                } else {
                    // An empty email gets the same message as a malformed one.
                    Toast.makeText(EmailSignInActivity.this, "Please Enter Valid Email Id", Toast.LENGTH_LONG).show();
                }


                if (inputValid) {
                    sendLoginRequest();
                }
            }
        });
        createAccountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent emailsignup=new Intent(EmailSignInActivity.this,EmailSignUpActivity.class);
                startActivity(emailsignup);
                finish();
            }
        });
    }
    /**
     * Builds and queues a POST request and returns at once; the listeners below run later, when
     * Volley delivers the reply, and the field values are read in getParams when the request is
     * sent.
     */
    public final void sendLoginRequest() {
        String url = ApiConfig.baseUrl +"email_login";
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.e("resspinse",response);
                    // A missing key or an empty array throws JSONException, which is only printed
                    // below, so nothing is saved and the user stays on this screen.
                    JSONObject json = new JSONObject(response.toString());
                    JSONArray result = json.getJSONArray("video-status-image");
                    JSONObject jsonObject=result.getJSONObject(0);
                    String msg = jsonObject.getString("msg");
                    // The toast appears before the remaining keys are read, so a reply holding
                    // "msg" but lacking, say, "image" shows its message yet never reaches
                    // setLoggedIn.
                    Toast.makeText(EmailSignInActivity.this, ""+msg, Toast.LENGTH_SHORT).show();
                    String logintype=jsonObject.getString("login_type");
                    String id=jsonObject.getString("id");
                    String name=jsonObject.getString("name");
                    String emailid=jsonObject.getString("email");
                    String mobilenumber=jsonObject.getString("phone");
                    String deviceid=jsonObject.getString("device_id");
                    String status=jsonObject.getString("status");
                    String profile=jsonObject.getString("image");
                    // Session values are written only after every getString above has succeeded;
                    // of the fields read, only id, name, email, phone and image are stored.
                    sessionManager.setLoggedIn(true);
                    sessionManager.setUserId(id);
                    sessionManager.setUserName(name);
                    sessionManager.setUserEmail(emailid);
                    sessionManager.setPhone(""+mobilenumber);
                    sessionManager.setProfileImage(profile);

                    // Finishing after starting HomeActivity keeps back on the home screen from
                    // returning to sign-in.
                    Intent in=new Intent(EmailSignInActivity.this,HomeActivity.class);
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
                params.put("email", emailInput.getText().toString());
                params.put("password", passwordInput.getText().toString());
                params.put("device_id", deviceId);
                return params;
            }

        };

        // Volley hands the response or error to the listeners above on the main thread, so they
        // can show toasts and start activities directly.
        AppController.getInstance().addToRequestQueue(request);
    }
}
