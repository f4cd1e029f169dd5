/*
 * Drives the splash screen through its three outcomes: a signed-out user goes to login, a
 * signed-in user goes home once the server's ad settings are copied into ApiConfig's static
 * fields, and a failed fetch or an unusable reply shows the error layout until the reload button
 * fetches again. Each test starts the activity, waits on a condition, then checks the class name
 * that next reports for the screen launched.
 */
package com.jalsano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalsano.Activities.HomeActivity;
import com.jalsano.Activities.LoginActivity;
import com.jalsano.Activities.SplashActivity;
import com.jalsano.app.R;

import app.ads.api.ApiConfig;
import app.core.utils.SessionManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

public class SplashTest extends AppTest {

    @Test
    public void newUserGoesToLogin() throws Exception {
        final SplashActivity splash = start(SplashActivity.class, null);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The splash finishes itself once it has chosen the next screen, so finishing
                // marks that choice.
                return splash.isFinishing();
            }
        });
        assertEquals(LoginActivity.class.getName(), next(splash));
    }

    static void waitError(final SplashActivity splash) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return visible(splash, R.id.layoutError);
            }
        });
    }

    @Test
    public void signedInUserGoesHomeWithAdSettingsStored() throws Exception {
        // Seeded with values unlike the server's, so each assert below proves the splash overwrote
        // that field.
        ApiConfig.interstitialAdId = "";
        ApiConfig.adInterval = 0;
        ApiConfig.adsEnabled = true;
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        session.setUserId("1");
        session.setLoggedIn(true);
        SplashActivity splash = start(SplashActivity.class, null);
        LoginJobsTest.waitFinishing(splash);
        assertEquals(HomeActivity.class.getName(), next(splash));
        assertEquals("test-interstitial", ApiConfig.interstitialAdId);
        assertEquals("test-fb-native", ApiConfig.fbNativeAdId);
        assertEquals(3, ApiConfig.adInterval);
        assertFalse(ApiConfig.adsEnabled);
    }

    @Test
    public void failedFetchOrBadReplyShowsErrorAndReloadFetchesAgain() throws Exception {
        String url = ApiConfig.baseUrl;
        // Points the API at an address the fetch cannot reach, so the error layout appears.
        ApiConfig.baseUrl = "http://localhost:1/";
        SplashActivity splash = start(SplashActivity.class, null);
        waitError(splash);
        assertFalse(visible(splash, R.id.logo));

        ApiConfig.baseUrl = url;
        // With the real URL restored, a non-numeric click value makes the reply unusable, so the
        // error returns and the splash stays open; the number 3 set below lets it proceed.
        server.app.addProperty("click", "often");
        splash.findViewById(R.id.btnReload).performClick();
        // The reload hides the error and shows the logo at once, before the new reply arrives.
        assertTrue(visible(splash, R.id.logo));
        waitError(splash);
        assertFalse(splash.isFinishing());

        server.app.addProperty("click", 3);
        splash.findViewById(R.id.btnReload).performClick();
        LoginJobsTest.waitFinishing(splash);
        assertEquals(LoginActivity.class.getName(), next(splash));
    }
}
