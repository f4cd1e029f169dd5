// Stand-in for the Facebook SDK's login screen com.facebook.FacebookActivity. It logs in a local
// identity at once, with no network and no screen: name, e-mail and photo come from the system
// properties "signin.name", "signin.email" and "signin.photo" (defaults "Local User",
// "local.user@localhost", "images/user.png" under "server.url"). The access token is an unsigned
// JWT carrying that profile, which the Firebase Auth stand-in reads.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import org.json.JSONObject;

import java.util.ArrayList;

public class FacebookActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = System.getProperty("signin.name", "Local User");
        String email = System.getProperty("signin.email", "local.user@localhost");
        String photo = System.getProperty("signin.photo",
                System.getProperty("server.url", "http://localhost:8080/") + "images/user.png");
        String id = String.valueOf(Math.abs((long) email.hashCode()));
        ArrayList<String> permissions = getIntent().getStringArrayListExtra("permissions");

        String token;
        try {
            JSONObject profile = new JSONObject();
            profile.put("id", id);
            profile.put("name", name);
            if (permissions != null && permissions.contains("email")) {
                profile.put("email", email);
            }
            profile.put("picture", photo);
            int flags = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;
            token = Base64.encodeToString("{\"alg\":\"none\"}".getBytes("UTF-8"), flags) + "."
                    + Base64.encodeToString(profile.toString().getBytes("UTF-8"), flags) + ".";
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        Intent data = new Intent();
        // The SDK puts a LoginClient.Result under this key. This stub puts the AccessToken itself,
        // which only the LoginManager stub reads back.
        data.putExtra("com.facebook.LoginFragment:Result", new AccessToken(token, id, permissions));
        setResult(RESULT_OK, data);
        finish();
    }
}
