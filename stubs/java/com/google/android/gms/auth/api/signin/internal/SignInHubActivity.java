// Stand-in for Google Play services sign-in: the account chooser screen
// com.google.android.gms.auth.api.signin.internal.SignInHubActivity. It signs in a local identity
// at once, with no network and no screen: name, e-mail and photo come from the system properties
// "signin.name", "signin.email" and "signin.photo" (defaults "Local User", "local.user@localhost",
// "images/user.png" under "server.url"). The ID token is an unsigned JWT carrying those claims.
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.json.JSONObject;

public class SignInHubActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = System.getProperty("signin.name", "Local User");
        String email = System.getProperty("signin.email", "local.user@localhost");
        String photo = System.getProperty("signin.photo",
                System.getProperty("server.url", "http://localhost:8080/") + "images/user.png");
        // The id is the e-mail's hash, so one e-mail always gets one id; the library gives the
        // Google account's own id.
        String id = String.valueOf(Math.abs((long) email.hashCode()));
        String serverClientId = getIntent().getStringExtra("serverClientId");
        boolean requestEmail = getIntent().getBooleanExtra("requestEmail", false);

        String idToken = null;
        if (serverClientId != null) {
            try {
                JSONObject claims = new JSONObject();
                claims.put("iss", "https://accounts.google.com");
                claims.put("aud", serverClientId);
                claims.put("sub", id);
                claims.put("email", email);
                claims.put("name", name);
                claims.put("picture", photo);
                int flags = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;
                idToken = Base64.encodeToString("{\"alg\":\"none\"}".getBytes("UTF-8"), flags) + "."
                        + Base64.encodeToString(claims.toString().getBytes("UTF-8"), flags) + ".";
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        GoogleSignInAccount account = new GoogleSignInAccount(id, idToken, requestEmail ? email : null, name, Uri.parse(photo));
        Intent data = new Intent();
        data.putExtra("googleSignInAccount", account);
        setResult(RESULT_OK, data);
        finish();
    }
}
