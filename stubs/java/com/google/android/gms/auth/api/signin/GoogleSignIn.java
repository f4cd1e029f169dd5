// Stand-in for Google Play services sign-in: com.google.android.gms.auth.api.signin.GoogleSignIn.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;

import com.google.android.gms.common.internal.Preconditions;

public final class GoogleSignIn {

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, Preconditions.checkNotNull(options));
    }
}
