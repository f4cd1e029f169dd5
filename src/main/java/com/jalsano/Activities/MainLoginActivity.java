/*
 * Completes a social sign-in for a user the server reported as new. It keeps the email, name, type
 * and picture URL that LoginActivity passed as extras, along with a mobile number field. On a
 * button press it shows a waiting layout and queues a POST to post_user_Social_Login through
 * SocialLoginRequest. The request and both of its listeners are given this activity, so its public
 * fields are what they can reach.
 */
package com.jalsano.Activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;

import app.core.listeners.SocialLoginErrorListener;
import app.core.listeners.SocialLoginRequest;
import app.core.listeners.SocialLoginSuccessListener;
import app.ads.api.ApiConfig;
import app.core.utils.SessionManager;

import com.jalsano.Utilities.AppController;
import com.jalsano.app.R;

public class MainLoginActivity extends AppCompatActivity {

    public EditText enterMobileno;
    public Button loginButton;
    public SessionManager sessionManager;
    public LinearLayout waitingLayout;
    public String logintype,username,email,profilepicture;
    public String androidDeviceId;

    @Override
    public void onBackPressed() {
        HomeActivity.refreshOnRestart = false;
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_main);
        // Stored in a public field that the request and listeners built with this activity can
        // reach.
        androidDeviceId = android.provider.Settings.Secure.getString(getApplicationContext().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        sessionManager = new SessionManager(MainLoginActivity.this);
        Log.e("androidDeviceId", androidDeviceId);
        enterMobileno = findViewById(R.id.et_phoneno);
        loginButton = findViewById(R.id.rv_login);
        waitingLayout = findViewById(R.id.continuewaiting);
        
        // These extras come from LoginActivity.postUserStatus; any missing extra leaves its field
        // null.
        email = getIntent().getStringExtra("email");
        username = getIntent().getStringExtra("name");
        logintype = getIntent().getStringExtra("type");
        profilepicture = getIntent().getStringExtra("imageurl");
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SplashActivity.disablefor1sec(loginButton);
                // This class never hides the waiting layout again after showing it.
                waitingLayout.setVisibility(View.VISIBLE);
                
                SocialLoginRequest strReq = new SocialLoginRequest(MainLoginActivity.this,
                        Request.Method.POST,
                        ApiConfig.baseUrl + "post_user_Social_Login",
                        new SocialLoginSuccessListener(MainLoginActivity.this),
                        new SocialLoginErrorListener(MainLoginActivity.this));
                        // Adding request to request queue
                AppController.getInstance().addToRequestQueue(strReq);

            }
        });


    }

}
