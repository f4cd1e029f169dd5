// Stand-in for Google Play services sign-in: com.google.android.gms.auth.api.signin.GoogleSignInOptions.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.internal.Preconditions;

public class GoogleSignInOptions {

    // Id and basic profile (name, photo); no e-mail, no ID token.
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(false, null, false);

    final boolean idTokenRequested;
    final String serverClientId;
    final boolean emailRequested;

    /**
     * Only the ID-token and e-mail choices are kept; the library's scopes, account and other
     * builder options are absent.
     */
    GoogleSignInOptions(boolean idTokenRequested, String serverClientId, boolean emailRequested) {
        this.idTokenRequested = idTokenRequested;
        this.serverClientId = serverClientId;
        this.emailRequested = emailRequested;
    }

    public static final class Builder {

        boolean idTokenRequested;
        String serverClientId;
        boolean emailRequested;

        public Builder(GoogleSignInOptions options) {
            idTokenRequested = options.idTokenRequested;
            serverClientId = options.serverClientId;
            emailRequested = options.emailRequested;
        }

        public Builder requestIdToken(String serverClientId) {
            idTokenRequested = true;
            Preconditions.checkNotEmpty(serverClientId);
            Preconditions.checkArgument(this.serverClientId == null || this.serverClientId.equals(serverClientId),
                    "two different server client ids provided");
            this.serverClientId = serverClientId;
            return this;
        }

        public Builder requestEmail() {
            emailRequested = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(idTokenRequested, serverClientId, emailRequested);
        }
    }
}
