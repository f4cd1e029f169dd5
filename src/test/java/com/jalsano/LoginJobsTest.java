/*
 * Drives the sign-in screens through Robolectric against the HTTP server that AppTest provides,
 * checking which screen each flow opens, which toast it shows and what SessionManager keeps
 * afterwards. Each test starts an activity with start, fills its EditText fields with type,
 * clicks, and then polls with waitUntil or waitFinishing, because the server's replies arrive on
 * another thread. The social sign-in tests pick their identity through the signin.email system
 * property, which clearIdentity removes after every test. signInThrough runs the screen that was
 * started for a result and hands that result back. A user id of "0" is what the tests check to
 * mean that nobody is signed in.
 */
package com.jalsano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.facebook.AccessToken;
import com.jalsano.Activities.EmailSignInActivity;
import com.jalsano.Activities.EmailSignUpActivity;
import com.jalsano.Activities.HomeActivity;
import com.jalsano.Activities.LoginActivity;
import com.jalsano.Activities.MainLoginActivity;
import com.jalsano.Activities.SplashActivity;
import com.jalsano.app.R;

import app.core.utils.SessionManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

/** Skip login, e-mail sign-up and sign-in, Google and Facebook sign-in, social completion, logout. */
public class LoginJobsTest extends AppTest {

    /**
     * System properties are shared by the whole JVM, so without this a later test would inherit
     * the identity that an earlier social test chose.
     */
    @After
    public void clearIdentity() {
        System.clearProperty("signin.email");
    }

    /**
     * Polls until the activity has called finish. The flows finish only after their network reply
     * has been handled, so next() gives the screen they went on to only once this returns.
     */
    static void waitFinishing(final Activity a) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return a.isFinishing();
            }
        });
    }

    /**
     * Sets the text directly, with no key events; each screen validates its fields only on the
     * click that follows.
     */
    static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    /**
     * Application context, for work done outside any activity, such as building the
     * MainLoginActivity intent or reading shared preferences.
     */
    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the sign-in screen the activity started for a result and hands its result back. */
    static void signInThrough(Activity from) throws Exception {
        // Takes the intent that the click started for a result, so this must run after the click
        // on the sign-in entry.
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        // Builds the requested activity by the class name in the intent and takes it through setup
        // with that same intent, so its result code and data are already set when setup returns.
        Activity hub = Robolectric.buildActivity(
                Class.forName(request.intent.getComponent().getClassName()).asSubclass(Activity.class),
                request.intent).setup().get();
        // Hands the result back to `from` as onActivityResult would, and `from` then carries on
        // with the social sign-in.
        shadowOf(from).receiveResult(request.intent, shadowOf(hub).getResultCode(), shadowOf(hub).getResultIntent());
    }

    /**
     * Skipping is remembered: a splash started afterwards, and only once it has finished, goes
     * straight to Home instead of Login.
     */
    @Test
    public void skipLoginOpensHomeAndNextStartToo() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        login.findViewById(R.id.skiplogintv).performClick();
        assertEquals(HomeActivity.class.getName(), next(login));
        assertTrue(login.isFinishing());
        SplashActivity splash = start(SplashActivity.class, null);
        waitFinishing(splash);
        assertEquals(HomeActivity.class.getName(), next(splash));
    }

    @Test
    public void loginOfflineSaysSoAndCloses() {
        // With no active network the login screen reports that it is offline and finishes as soon
        // as it starts, before any input.
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        LoginActivity login = start(LoginActivity.class, null);
        assertEquals("You have no internet connection", toast());
        assertTrue(login.isFinishing());
    }

    @Test
    public void emailSignUpCreatesAccountAndOpensHome() throws Exception {
        EmailSignUpActivity up = start(EmailSignUpActivity.class, null);
        type(up, R.id.etname, "Eve New");
        type(up, R.id.etpassword, "eve123");
        type(up, R.id.etmobilenumber, "5550199");
        type(up, R.id.etemailid, "eve@example.com");
        up.findViewById(R.id.btnsignin).performClick();
        waitFinishing(up);
        assertEquals(HomeActivity.class.getName(), next(up));
        // getUserId is static and reads the id that the server returned for the new account.
        assertEquals("5", SessionManager.getUserId());
        assertEquals("eve@example.com", new SessionManager(up).getUserEmail());
        assertEquals("Registration successful", toast());
    }

    @Test
    public void emailSignUpChecksInOrderAndTakenEmail() throws Exception {
        final EmailSignUpActivity up = start(EmailSignUpActivity.class, null);
        // The arrays run in step: step i types values[i] into fields[i] and expects messages[i].
        // Step 0 types nothing, hence the 0 and the null. Trace: with everything empty the name
        // fails, then the password, then "call me" fails the mobile check, then a valid number
        // moves the error on to the empty e-mail, and a malformed e-mail keeps it there. So the
        // fields are checked in the order name, password, mobile, e-mail, and the first bad one
        // wins.
        int[] fields = {0, R.id.etname, R.id.etpassword, R.id.etmobilenumber, R.id.etmobilenumber, R.id.etemailid};
        String[] values = {null, "Eve", "eve123", "call me", "5550199", "not-an-email"};
        String[] messages = {"Please Enter Valid Name", "Please Enter Valid Password", "Please Enter Valid Mobile Number",
                "Please Enter Valid Mobile Number", "Please Enter Valid Email Id", "Please Enter Valid Email Id"};
        for (int i = 0; i < fields.length; i++) {
            if (values[i] != null) {
                type(up, fields[i], values[i]);
            }
            up.findViewById(R.id.btnsignin).performClick();
            assertEquals(messages[i], toast());
        }
        // No invalid attempt reached the server, so its user list still holds four entries.
        assertEquals(4, server.users.size());
        // Every field is now valid, but this e-mail is already registered, so the server refuses
        // it and the screen stays open with nobody signed in.
        type(up, R.id.etemailid, "alice@example.com");
        up.findViewById(R.id.btnsignin).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "This e-mail is already registered".equals(toast());
            }
        });
        assertFalse(up.isFinishing());
        assertEquals("0", SessionManager.getUserId());
    }

    @Test
    public void emailSignInStoresUserAndOpensHome() throws Exception {
        EmailSignInActivity in = start(EmailSignInActivity.class, null);
        type(in, R.id.etemailid, "alice@example.com");
        type(in, R.id.etpassword, "alice123");
        in.findViewById(R.id.btnsignin).performClick();
        waitFinishing(in);
        assertEquals(HomeActivity.class.getName(), next(in));
        SessionManager session = new SessionManager(in);
        // The profile image is kept as the relative path the server sent.
        assertEquals("1", SessionManager.getUserId());
        assertEquals("Alice Artist", session.getUserName());
        assertEquals("images/u1.png", session.getProfileImage());
        assertTrue(SessionManager.isLoggedIn());
    }

    @Test
    public void emailSignInChecksWrongPasswordAndCreateAccount() throws Exception {
        EmailSignInActivity in = start(EmailSignInActivity.class, null);
        // With a malformed e-mail and no password, the password message comes first, so the
        // password is checked before the e-mail format. Only once a password is typed does the
        // e-mail format fail.
        type(in, R.id.etemailid, "alice");
        in.findViewById(R.id.btnsignin).performClick();
        assertEquals("Please Enter Valid Password", toast());
        type(in, R.id.etpassword, "wrong");
        in.findViewById(R.id.btnsignin).performClick();
        assertEquals("Please Enter Valid Email Id", toast());
        type(in, R.id.etemailid, "alice@example.com");
        // Both fields now pass the local checks, so the request reaches the server, and the toast
        // carries its "Wrong password" reply.
        in.findViewById(R.id.btnsignin).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "Wrong password".equals(toast());
            }
        });
        assertFalse(in.isFinishing());
        assertEquals("0", SessionManager.getUserId());
        in.findViewById(R.id.llcreateanaccount).performClick();
        assertEquals(EmailSignUpActivity.class.getName(), next(in));
    }

    @Test
    public void googleSignInUnknownEmailOpensMainLogin() throws Exception {
        // An e-mail the server doesn't know sends the user on to MainLoginActivity to finish
        // registering. The name, e-mail, type and image go along as extras, and nobody is signed
        // in yet.
        System.setProperty("signin.email", "gina@example.com");
        LoginActivity login = start(LoginActivity.class, null);
        login.findViewById(R.id.ll_google).performClick();
        signInThrough(login);
        waitFinishing(login);
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(MainLoginActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("gina@example.com", main.getStringExtra("email"));
        assertEquals("Local User", main.getStringExtra("name"));
        assertEquals("2", main.getStringExtra("type"));
        // Checked with endsWith because the app puts a base URL in front of the image path.
        assertTrue(main.getStringExtra("imageurl").endsWith("images/user.png"));
        assertEquals("0", SessionManager.getUserId());
    }

    @Test
    public void googleSignInKnownEmailOpensHome() throws Exception {
        // An e-mail the server already knows signs in at once and opens Home with that user's id
        // and name.
        System.setProperty("signin.email", "dan.social@example.com");
        LoginActivity login = start(LoginActivity.class, null);
        login.findViewById(R.id.ll_google).performClick();
        signInThrough(login);
        waitFinishing(login);
        assertEquals(HomeActivity.class.getName(), next(login));
        assertEquals("4", SessionManager.getUserId());
        assertEquals("Dan Social", new SessionManager(login).getUserName());
    }

    @Test
    public void facebookSignInKnownEmailOpensHome() throws Exception {
        // The Facebook entry follows the same path as Google, driven by the same property.
        System.setProperty("signin.email", "bob@example.com");
        LoginActivity login = start(LoginActivity.class, null);
        login.findViewById(R.id.ll_facebook).performClick();
        signInThrough(login);
        waitFinishing(login);
        assertEquals(HomeActivity.class.getName(), next(login));
        assertEquals("2", SessionManager.getUserId());
    }

    /**
     * Extras shaped like those LoginActivity sends after an unknown social identity, so
     * MainLoginActivity can be started without going through sign-in.
     */
    static Intent socialExtras(String email) {
        return new Intent(app(), MainLoginActivity.class).putExtra("email", email).putExtra("name", "Gina")
                .putExtra("type", "2").putExtra("imageurl", "images/user.png");
    }

    @Test
    public void mainLoginCompletesSocialSignIn() throws Exception {
        MainLoginActivity main = start(MainLoginActivity.class, socialExtras("gina@example.com"));
        type(main, R.id.et_phoneno, "5550177");
        main.findViewById(R.id.rv_login).performClick();
        waitFinishing(main);
        assertEquals(HomeActivity.class.getName(), next(main));
        assertEquals("5", SessionManager.getUserId());
        // server.users.get(4) is the fifth user, the one this completion has just added, and it
        // carries the typed phone.
        assertEquals("5550177", server.users.get(4).getAsJsonObject().get("phone").getAsString());
        assertEquals("Registration successful", toast());
    }

    @Test
    public void mainLoginShowsServerMessageOn400() throws Exception {
        // An empty e-mail extra is sent as is; the server answers 400, the app shows the server's
        // message, keeps the screen open and hides the continuewaiting progress view again.
        final MainLoginActivity main = start(MainLoginActivity.class, socialExtras(""));
        main.findViewById(R.id.rv_login).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "E-mail is required".equals(toast());
            }
        });
        assertFalse(main.isFinishing());
        assertFalse(visible(main, R.id.continuewaiting));
    }

    @Test
    public void logoutResetsSessionAndOpensLogin() throws Exception {
        // Seeds a logged-in session and a Facebook access token, so Home starts signed in and
        // logout has both to clear.
        SessionManager session = new SessionManager(app());
        session.setLoggedIn(true);
        session.setUserId("1");
        session.setUserName("Alice Artist");
        AccessToken.setCurrentAccessToken(new AccessToken("t", "1", null));
        HomeActivity home = start(HomeActivity.class, null);
        home.findViewById(R.id.logoutll).performClick();
        waitFinishing(home);
        assertEquals(LoginActivity.class.getName(), next(home));
        assertEquals("0", SessionManager.getUserId());
        assertNull(AccessToken.getCurrentAccessToken());
        // Logout empties the whole preferences file, not only the user id.
        assertTrue(app().getSharedPreferences("appname_prefs", Context.MODE_PRIVATE).getAll().isEmpty());
        // A fresh Home after logout shows the login button and hides the user panel.
        HomeActivity again = start(HomeActivity.class, null);
        assertEquals(android.view.View.VISIBLE, again.findViewById(R.id.loginbtn).getVisibility());
        assertEquals(android.view.View.GONE, again.findViewById(R.id.userll).getVisibility());
    }
}
