// Stand-in for the Facebook SDK: com.facebook.AccessToken. The token string is the one
// FacebookActivity issues for the local identity; the current token is kept until logOut().
package com.facebook;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public final class AccessToken implements Parcelable {

    /**
     * The current token lives only in this static field, so it is gone when the process ends. The
     * SDK also saves it to shared preferences and broadcasts each change.
     */
    static AccessToken currentAccessToken;

    final String token;
    final String userId;
    final List<String> permissions;

    public AccessToken(String token, String userId, List<String> permissions) {
        this.token = token;
        this.userId = userId;
        this.permissions = permissions;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    // Like the SDK, the token itself is left out.
    @Override
    public String toString() {
        return "{AccessToken token:ACCESS_TOKEN_REMOVED permissions:" + permissions + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
        dest.writeString(userId);
        dest.writeStringList(permissions);
    }

    public static final Creator<AccessToken> CREATOR = new Creator<AccessToken>() {
        @Override
        public AccessToken createFromParcel(Parcel in) {
            String token = in.readString();
            String userId = in.readString();
            List<String> permissions = new ArrayList<String>();
            in.readStringList(permissions);
            return new AccessToken(token, userId, permissions);
        }

        @Override
        public AccessToken[] newArray(int size) {
            return new AccessToken[size];
        }
    };
}
