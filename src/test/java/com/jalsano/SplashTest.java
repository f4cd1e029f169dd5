package com.jalsano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalsano.Activities.HomeActivity;
import com.jalsano.Activities.LoginActivity;
import com.jalsano.Activities.SplashActivity;
import com.jalsano.app.R;

import app.ads.api.ApiConfig;

import org.junit.Test;

import java.util.concurrent.Callable;

public class SplashTest extends AppTest {

    @Test
    public void newUserGoesToLogin() throws Exception {
        final SplashActivity splash = start(SplashActivity.class, null);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return splash.isFinishing();
            }
        });
        assertEquals(LoginActivity.class.getName(), next(splash));
    }
}
