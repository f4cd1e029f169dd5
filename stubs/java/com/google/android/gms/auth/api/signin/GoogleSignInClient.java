// Stand-in for Google Play services sign-in: com.google.android.gms.auth.api.signin.GoogleSignInClient.
// Its sign-in intent opens the local SignInHubActivity stand-in.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

public class GoogleSignInClient {

    final Activity activity;
    final GoogleSignInOptions options;

    GoogleSignInClient(Activity activity, GoogleSignInOptions options) {
        this.activity = activity;
        this.options = options;
    }

    public Intent getSignInIntent() {
        Intent intent = new Intent(activity.getApplicationContext(), SignInHubActivity.class);
        intent.setAction("com.google.android.gms.auth.GOOGLE_SIGN_IN");
        // Only the server client id, when an ID token was asked for, and the e-mail flag travel
        // with the intent.
        intent.putExtra("serverClientId", options.idTokenRequested ? options.serverClientId : null);
        intent.putExtra("requestEmail", options.emailRequested);
        return intent;
    }
}
