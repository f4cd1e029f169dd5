package app.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user, kept in the "appname_prefs" preferences. A user id of "0" means nobody is
 * signed in. context is static and set by every constructor, so the static getters read the
 * preferences through the last context given.
 */
public class SessionManager {
    public static final String PREF_NAME = "appname_prefs";
    public static final String KEY_LOGGED_IN = "ISLOGGEDIN";
    public static final String KEY_USER_ID = "USERID";
    public static final String KEY_USER_NAME = "USERNAME";
    public static final String KEY_USER_EMAIL = "USEREMAIL";
    public static final String KEY_USER_PHONE = "USERPHONE";
    public static final String KEY_USER_IMAGE = "USERIMAGE";
    public static final String KEY_LOGIN_TYPE = "LOGINTYPE";
    public static final String KEY_USER_SKIPPED = "USERSKIPPED";

    public static Context context;
    /**
     * The screen that opened the favourites screen.
     */
    public static Activity activity;

    public SessionManager(Context context) {
        // This replaces the context used by every SessionManager and every static getter; before
        // the first constructor it is null and prefs() throws.
        SessionManager.context = context;
    }

    private static SharedPreferences prefs() {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getUserId() {
        // "0" when no id was ever stored, the same as signed out.
        return prefs().getString(KEY_USER_ID, "0");
    }

    public static boolean isLoggedIn() {
        return prefs().getBoolean(KEY_LOGGED_IN, false);
    }

    public void setLoggedIn(boolean loggedIn) {
        // Each setter commits on its own, writing synchronously on the calling thread; the result
        // of commit is ignored.
        prefs().edit().putBoolean(KEY_LOGGED_IN, loggedIn).commit();
    }

    public void setUserId(String userId) {
        prefs().edit().putString(KEY_USER_ID, userId).commit();
    }

    public void setUserName(String name) {
        prefs().edit().putString(KEY_USER_NAME, name).commit();
    }

    public String getUserName() {
        // Empty when no name was stored.
        return prefs().getString(KEY_USER_NAME, "");
    }

    public void setUserEmail(String email) {
        prefs().edit().putString(KEY_USER_EMAIL, email).commit();
    }

    public String getUserEmail() {
        return prefs().getString(KEY_USER_EMAIL, "");
    }

    public void setPhone(String phone) {
        prefs().edit().putString(KEY_USER_PHONE, phone).commit();
    }

    /**
     * A path starting with "images/" is relative to the server; anything else is a full URL.
     */
    public void setProfileImage(String image) {
        prefs().edit().putString(KEY_USER_IMAGE, image).commit();
    }

    public String getProfileImage() {
        return prefs().getString(KEY_USER_IMAGE, "");
    }

    public void setLoginType(String loginType) {
        prefs().edit().putString(KEY_LOGIN_TYPE, loginType).commit();
    }

    public void setUserSkipped(boolean skipped) {
        prefs().edit().putBoolean(KEY_USER_SKIPPED, skipped).commit();
    }
}
