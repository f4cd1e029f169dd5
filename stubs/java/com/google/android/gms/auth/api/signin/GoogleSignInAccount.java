// Stand-in for Google Play services sign-in: com.google.android.gms.auth.api.signin.GoogleSignInAccount.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class GoogleSignInAccount implements Parcelable {

    final String id;
    final String idToken;
    final String email;
    final String displayName;
    final Uri photoUrl;

    /**
     * The constructor is public here so the local sign-in screen can build an account, whereas the
     * library offers no public constructor.
     */
    public GoogleSignInAccount(String id, String idToken, String email, String displayName, Uri photoUrl) {
        this.id = id;
        this.idToken = idToken;
        this.email = email;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
    }

    public String getId() {
        return id;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(idToken);
        dest.writeString(email);
        dest.writeString(displayName);
        dest.writeString(photoUrl != null ? photoUrl.toString() : null);
    }

    public static final Creator<GoogleSignInAccount> CREATOR = new Creator<GoogleSignInAccount>() {
        @Override
        public GoogleSignInAccount createFromParcel(Parcel in) {
            String id = in.readString();
            String idToken = in.readString();
            String email = in.readString();
            String displayName = in.readString();
            String photo = in.readString();
            return new GoogleSignInAccount(id, idToken, email, displayName, photo != null ? Uri.parse(photo) : null);
        }

        @Override
        public GoogleSignInAccount[] newArray(int size) {
            return new GoogleSignInAccount[size];
        }
    };
}
