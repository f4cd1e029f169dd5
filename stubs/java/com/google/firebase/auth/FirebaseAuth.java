// Stand-in for Firebase Auth: com.google.firebase.auth.FirebaseAuth. Signs in without a network:
// the user and profile are read from the claims the sign-in stand-ins put in their token
// (an unsigned JWT: header.claims.signature, each part base64url).
package com.google.firebase.auth;

import android.net.Uri;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FirebaseAuth {

    static FirebaseAuth instance;
    FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        try {
            String[] parts = credential.token.split("\\.");
            // No signature, issuer or audience is checked, unlike the library's server; any token
            // whose middle part decodes to JSON signs in.
            JSONObject claims = new JSONObject(new String(Base64.decode(parts[1], Base64.URL_SAFE), "UTF-8"));
            final Map<String, Object> profile = new HashMap<String, Object>();
            Iterator<String> keys = claims.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                profile.put(key, claims.get(key));
            }
            String photo = claims.optString("picture", null);
            final FirebaseUser user = new FirebaseUser(claims.optString("sub", claims.optString("id")),
                    claims.optString("name", null), claims.optString("email", null),
                    photo != null ? Uri.parse(photo) : null);
            // Held only in memory, so the user is gone after a restart, whereas the library keeps
            // the signed-in user across launches.
            currentUser = user;
            return Tasks.forResult(new AuthResult() {
                @Override
                public FirebaseUser getUser() {
                    return user;
                }

                @Override
                public AdditionalUserInfo getAdditionalUserInfo() {
                    return new AdditionalUserInfo() {
                        @Override
                        public Map<String, Object> getProfile() {
                            return profile;
                        }
                    };
                }
            });
        } catch (Exception e) {
            return Tasks.forException(new IllegalArgumentException("The supplied auth credential is malformed", e));
        }
    }

    public void signOut() {
        currentUser = null;
    }
}
