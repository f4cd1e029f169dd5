// Stand-in for Firebase Auth: com.google.firebase.auth.AuthCredential (a provider's token).
package com.google.firebase.auth;

public class AuthCredential {

    final String provider;
    // An ID token (Google) or access token (Facebook) as the sign-in stand-ins issue them.
    final String token;

    AuthCredential(String provider, String token) {
        this.provider = provider;
        this.token = token;
    }

    public String getProvider() {
        return provider;
    }
}
