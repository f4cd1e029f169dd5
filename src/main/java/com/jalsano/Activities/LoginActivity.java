/*
 * Signs a user in with Google or Facebook, opens a separate email sign-in screen, or lets the user
 * skip straight to HomeActivity. Both social paths end in a Firebase credential sign-in. The
 * Google path fills the shared email, username and profilepic fields before its Firebase call and
 * passes the result to a LoginCompleteListener. The Facebook path fills the same fields after
 * Firebase succeeds and then calls postUserStatus. That method posts the email to the backend and,
 * depending on user_status, either opens MainLoginActivity with the fields as extras or writes the
 * returned profile into SessionManager and opens HomeActivity.
 */
package com.jalsano.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.jalsano.Utilities.AppController;
import com.jalsano.app.R;
import app.core.listeners.LoginCompleteListener;
import app.ads.api.ApiConfig;
import app.core.util.ColorPalettes;
import app.core.utils.SessionManager;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnConnectionFailedListener so the activity itself can be passed to enableAutoManage
 * in onCreate and receive Play services connection failures.
 */
public class LoginActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {

    public static final String TAG = LoginActivity.class.getSimpleName();
    public LinearLayout Skiplogin;
    /**
     * Shared between the sign-in callbacks and postUserStatus, which posts only email and rewrites
     * profilepic for a larger picture before passing it on.
     */
    public String username, email, profilepic, type;
    public Button googlebtv;
    public Button fbbtv;
    public Button emailbtv;

    public TextView textView;
    /**
     * Shown only by the Facebook button and dismissed through dismissDialog on the Facebook
     * success path.
     */
    public ProgressDialog pDialog;
    /**
     * Made visible by the Google button; this class hides it again only when the Google result is
     * not a success.
     */
    public LinearLayout googleWaitingLayout;
    /**
     * Created before the Facebook callback is registered; onActivityResult must forward every
     * result to it, or the Facebook callback never fires.
     */
    public CallbackManager mCallbackManager;
    //----GOOGLE CODE----
    private static final int RC_SIGN_IN = 9001;
    /**
     * Both this and mFirebaseAuth are set from FirebaseAuth.getInstance(). This one takes the
     * Google credential and mFirebaseAuth takes the Facebook one.
     */
    public FirebaseAuth firebaseGoogleAuth;
    public FirebaseAuth mFirebaseAuth;
    /**
     * Built once in onCreate and given both to the GoogleApiClient and to each GoogleSignInClient
     * made on a button press, so the ID-token and email requests apply to every sign-in attempt.
     */
    public GoogleSignInOptions gso;

    public SessionManager sessionManager;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        googleWaitingLayout = findViewById(R.id.googlewaiting);
        ImageView close = findViewById(R.id.closeiv);
        close.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }
        );
        // finish() does not return from onCreate, so without a network the rest of the setup below
        // still runs on an activity that is closing.
        if (!ColorPalettes.isNetworkAvailable(this)) {
            ColorPalettes.showMessage(this, "You have no internet connection");
            finish();
        }
        sessionManager = new SessionManager(LoginActivity.this);
        Skiplogin = findViewById(R.id.linearlayout);
        // Kept hidden here and again in both branches of postUserStatus.
        Skiplogin.setVisibility(View.GONE);

        pDialog = new ProgressDialog(this);
        pDialog.setMessage(getString(R.string.loading_message));
        // Not cancelable, so a back press does not close the Facebook progress dialog.
        pDialog.setCancelable(false);

        mFirebaseAuth = FirebaseAuth.getInstance();
        googlebtv = findViewById(R.id.ll_google);
        fbbtv = findViewById(R.id.ll_facebook);
        emailbtv = findViewById(R.id.ll_mail);
        emailbtv.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // This screen finishes, so going back from the email screen does not
                        // return here.
                        Intent intent = new Intent(LoginActivity.this, EmailSignInActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
        );
        textView = findViewById(R.id.skiplogintv);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The skip choice is recorded in the session before HomeActivity opens and this
                // screen closes.
                sessionManager.setUserSkipped(true);
                Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                startActivity(intent);
                finish();
            }
        });



        // Log the SHA key hash of each signing certificate
        try {
            // The "SHA" digest name is the SHA-1 alias, so each logged value is the Base64 of a
            // 20-byte digest: 28 characters followed by a newline, because Base64.DEFAULT wraps. A
            // package lookup failure or a missing algorithm only prints a stack trace, and
            // onCreate carries on.
            PackageInfo info = getPackageManager().getPackageInfo(
                    "com.example.studio",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md;
                try {
                    md = MessageDigest.getInstance("SHA");
                    md.update(signature.toByteArray());
                    String keyHash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                    Log.d("KeyHash:", keyHash);
                } catch (NoSuchAlgorithmException e) {

                    e.printStackTrace();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }




        // The callback fires from inside mCallbackManager.onActivityResult. Only success
        // continues, by handing the token to handleFacebookAccessToken; cancel and error have
        // empty bodies.
        mCallbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(mCallbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        handleFacebookAccessToken(loginResult.getAccessToken());
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException exception) {
                    }
                });


// googlesignin code



        // Request an ID token for the web client id and add the extra scope
        GoogleSignInOptions.Builder gsoBuilder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        // The ID token requested for this web client ID is what onActivityResult later exchanges
        // with Firebase through GoogleAuthProvider.getCredential.
        String webClientId = getString(R.string.default_web_client_id);
        gsoBuilder.requestIdToken(webClientId);
        gsoBuilder.requestEmail();
        gso = gsoBuilder.build();

        // enableAutoManage binds the client's connection to this activity's lifecycle and sends
        // failures to onConnectionFailed. The built client is not stored, because the sign-in
        // itself goes through a GoogleSignInClient made from the same gso.
        GoogleApiClient.Builder apiClientBuilder = new GoogleApiClient.Builder(this);
        apiClientBuilder.enableAutoManage(this, this);
        apiClientBuilder.addApi(Auth.GOOGLE_SIGN_IN_API, gso);
        apiClientBuilder.build();

        firebaseGoogleAuth = FirebaseAuth.getInstance();

//----Login-Button----click----listener----

        googlebtv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The waiting layout stays visible until onActivityResult sees a failed result. On
                // success, nothing in this class hides it.
                googleWaitingLayout.setVisibility(View.VISIBLE);
                SplashActivity.disablefor1sec(googlebtv);
                GoogleSignInClient client = GoogleSignIn.getClient(LoginActivity.this, gso);
                Intent signInIntent = client.getSignInIntent();
                // The account chooser's result returns to onActivityResult under RC_SIGN_IN.
                startActivityForResult(signInIntent, RC_SIGN_IN);
            }
        });


        fbbtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Facebook login result also arrives in onActivityResult and is routed through
                // mCallbackManager to the callback registered above.
                LoginManager.getInstance().logInWithReadPermissions(LoginActivity.this, Arrays.asList("public_profile", "email"));
                String message = getString(R.string.login_progress_facebook);
                if (pDialog != null) {
                    pDialog.setMessage(message);
                    pDialog.show();
                }


            }
        });


    }


    /**
     * Every result is offered to the Facebook callback manager first. Only a result with
     * RC_SIGN_IN is then read as a Google sign-in, so both providers share this one entry point.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);

        // Hand the result to the Facebook callback registered for this request code
        mCallbackManager.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == RC_SIGN_IN) {
            // A cancelled or failed Google sign-in yields a result whose isSuccess is false, which
            // takes the else branch below.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(intent);
            if (result.isSuccess()) {

                // Google Sign In was successful, authenticate with Firebase
                GoogleSignInAccount account = result.getSignInAccount();
                email = account.getEmail();
                username = account.getDisplayName();
                // String.valueOf turns a missing photo URI into the text "null", so the later
                // contains checks in postUserStatus never see a null from this path.
                profilepic = String.valueOf(account.getPhotoUrl());
                Log.d(TAG, "firebaseAuthWithGooogle:" + account.getId());
                // Only the ID token goes to Firebase; the access-token argument is null.
                AuthCredential credential = GoogleAuthProvider.getCredential(account.getIdToken(), null);
                firebaseGoogleAuth.signInWithCredential(credential).addOnCompleteListener(this, new LoginCompleteListener(this));

            } else {
                googleWaitingLayout.setVisibility(View.GONE);
                Log.e(TAG, "Google Sign In failed.");

            }
        }
    }


    @Override
    public void onBackPressed() {
        HomeActivity.refreshOnRestart = false;
        super.onBackPressed();
    }



    /**
     * Posts the current email as a form parameter to post_user_status and acts on the first
     * element of the video-status-image array in the reply. A user_status of 0 opens
     * MainLoginActivity with name, email, type "2" and a resized picture URL. Any other value
     * stores the returned profile in SessionManager and opens HomeActivity. Both branches finish
     * this activity. A JSONException is only printed, leaving this screen unchanged.
     */
    public final void postUserStatus() {
        StringRequest strReq = new StringRequest(Request.Method.POST,
                ApiConfig.baseUrl +"post_user_status", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    Log.e("response", response);
                    JSONObject jsonObject = new JSONObject(response.toString());
                    JSONArray jsonArray = jsonObject.getJSONArray("video-status-image");
                    // Only the first element is read; an empty array throws JSONException, which
                    // is caught below.
                    JSONObject c = jsonArray.getJSONObject(0);
                    int userstatus = c.getInt("user_status");
                    if (userstatus == 0) {
                        Skiplogin.setVisibility(View.GONE);
                        Intent intent = new Intent(LoginActivity.this, MainLoginActivity.class);
                        intent.putExtra("email", email);
                        intent.putExtra("name", username);
                        intent.putExtra("type", "2");
                        // For example, a Facebook picture URL ending in /picture becomes
                        // /picture?width=200&height=200, and a Google photo URL's s96-c size token
                        // becomes s200-c. replace changes every occurrence, and any other URL,
                        // including "null", passes through unchanged.
                        if(profilepic.contains("graph.facebook.com")){
                            String fbimaeResize = profilepic.replace("picture", "picture?width=200&height=200");
                            profilepic = fbimaeResize;
                        }else if(profilepic.contains("lh3.googleusercontent.com")){
                            String goglepicResize = profilepic.replace("s96-c","s200-c");
                            profilepic = goglepicResize;
                        }
                        intent.putExtra("imageurl", profilepic);
                        startActivity(intent);
                        finish();
                    } else {
                        Skiplogin.setVisibility(View.GONE);
                        Log.e("response222", response);
                        // Every field, including the unused device_id read, is taken before any
                        // session setter runs. A missing or non-numeric field therefore throws
                        // before the session changes.
                        String id = c.getInt("id") + "";
                        String loginType = c.getInt("login_type") + "";
                        String name = c.getString("name");
                        // This local email shadows the field, so the session stores the server's
                        // value rather than the one that was posted.
                        String email = c.getString("email");
                        String phone = c.getLong("phone") + "";
                        c.getString("device_id");
                        String status = c.getInt("status") + "";
                        String image = c.getString("image") + "";

                        sessionManager.setLoggedIn(true);
						sessionManager.setUserId(id);
                        sessionManager.setUserName(name);
                        sessionManager.setUserEmail(email);
                        sessionManager.setPhone(phone + "");
                        sessionManager.setProfileImage(image);
                        Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                        startActivity(intent);
                        finish();

                    }


                } catch (JSONException e) {
                    e.printStackTrace();

                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {


                // Only a 400 reply that has a body becomes a toast of its msg field. Other status
                // codes, or errors with no network response, show nothing to the user.
                try {
                    NetworkResponse response = error.networkResponse;
                    if (response != null && response.data != null) {
                        String errorString = new String(response.data, "UTF-8");


                        if (response.statusCode == 400) {
                            JSONObject jsonObject = new JSONObject(errorString);
                            String msg = jsonObject.getString("msg");
                            Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
                            Log.d("TAG", "error message" + msg);
                        }


                    }
                } catch (UnsupportedEncodingException errr) {
                    errr.printStackTrace();
                    Log.e("TAG", "UNKNOWN ERROR :" + errr.getMessage());
                    Toast.makeText(LoginActivity.this, "Something went Wrong!", Toast.LENGTH_SHORT).show();
                } catch (JSONException je) {
                    je.printStackTrace();
                    Log.e("TAG", "UNKNOWN ERROR :" + je.getMessage());
                    Toast.makeText(LoginActivity.this, "Something went Wrong!", Toast.LENGTH_SHORT).show();
                }


            }
        })
        {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();


                params.put("email", email);

                return params;
            }


        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq);

    }

    /**
     * A static helper that takes the activity explicitly and skips a null dialog.
     */
    public static void dismissDialog(LoginActivity loginActivity) {
        ProgressDialog progressDialog = loginActivity.pDialog;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Exchanges the Facebook access token for a Firebase sign-in. On success it takes email from
     * the provider profile map and name and photo from the Firebase user, then calls
     * postUserStatus. On failure it only shows a toast.
     */
    public final void handleFacebookAccessToken(AccessToken token) {
        Log.d(TAG, "handleFacebookAccessToken:" + token);
        AuthCredential credential = FacebookAuthProvider.getCredential(token.getToken());
        mFirebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        Log.d(TAG, "signInWithCredential:onComplete:" + task.isSuccessful());

                        if (!task.isSuccessful()) {
                            Log.w(TAG, "signInWithCredential", task.getException());
                            Toast.makeText(LoginActivity.this, getString(R.string.login_failed_facebook),
                                    Toast.LENGTH_SHORT).show();
                        } else {

                            // facebook sign in success

                            Map<String,Object> map = task.getResult().getAdditionalUserInfo().getProfile();
                            // Matches on the whole "key = value" text, so any entry whose key or
                            // value contains "email" sets the field. If several entries match, the
                            // last one iterated wins.
                            for (Object key : map.keySet()) {
                                Object value = map.get(key);
                                String entry = key +" = "+ value;

                                if(entry.contains("email")){
                                    Log.e("textview", key +" = "+ value);
                                    email=""+value;
                                    Log.e("textviewemail", email);
                                }

                            }
                            username = task.getResult().getUser().getDisplayName();
                            profilepic = task.getResult().getUser().getPhotoUrl().toString();
                            type ="1";

                            // postUserStatus only queues the request, so the dialog below is
                            // dismissed before the server replies.
                            postUserStatus();


                            dismissDialog(LoginActivity.this);

                        }
                    }
                });
    }

    /**
     * Called by the auto-managed GoogleApiClient when Play services cannot connect. It only logs
     * and shows a message, and the sign-in buttons stay active.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d(TAG, "onConnectionFailed:" + connectionResult);
        ColorPalettes.showMessage(this, "Google Play Services error.");
    }
}
