// Stand-in for Google Play services sign-in: com.google.android.gms.auth.api.Auth.
package com.google.android.gms.auth.api;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

public final class Auth {

    /**
     * Only the result of a sign-in activity is read here; any client argument is ignored.
     */
    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<GoogleSignInOptions>("Auth.GOOGLE_SIGN_IN_API");

    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi() {

        // Reads what SignInHubActivity put in its result.
        @Override
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            if (data == null) {
                return new GoogleSignInResult(null, Status.RESULT_INTERNAL_ERROR);
            }
            GoogleSignInAccount account = data.getParcelableExtra("googleSignInAccount");
            if (account == null) {
                Status status = data.getParcelableExtra("googleSignInStatus");
                return new GoogleSignInResult(null, status != null ? status : Status.RESULT_INTERNAL_ERROR);
            }
            return new GoogleSignInResult(account, Status.RESULT_SUCCESS);
        }

        // Nothing is kept on a server; the callback gets success on the main thread.
        @Override
        public PendingResult<Status> signOut(GoogleApiClient client) {
            // Always reports success and clears nothing, unlike the library, whose sign-out clears
            // the account signed in on the device for this app.
            return new PendingResult<Status>() {
                @Override
                public void setResultCallback(final ResultCallback<? super Status> callback) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(Status.RESULT_SUCCESS);
                        }
                    });
                }
            };
        }
    };
}
