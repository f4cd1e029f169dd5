// Stand-in for Firebase Auth: com.google.firebase.auth.FirebaseUser.
package com.google.firebase.auth;

import android.net.Uri;

/**
 * The library's user is an abstract class with many more members.
 */
public class FirebaseUser {

    final String uid;
    final String displayName;
    final String email;
    final Uri photoUrl;

    FirebaseUser(String uid, String displayName, String email, Uri photoUrl) {
        this.uid = uid;
        this.displayName = displayName;
        this.email = email;
        this.photoUrl = photoUrl;
    }

    public String getUid() {
        return uid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }
}
