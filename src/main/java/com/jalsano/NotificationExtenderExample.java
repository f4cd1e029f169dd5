package com.jalsano;

import android.app.Notification;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import b.h.e.h_2;
import b.h.e.i;

import c.f.a0;
import c.f.r0;
import c.f.u0;

import com.jalsano.app.R;

public class NotificationExtenderExample extends a0 {

    /**
     * Sets the builder's color field and returns the launcher icon resource ID. Callers of
     * configure get that same value back.
     */
    public final int applyColor(h_2 builder) {
        int sdkVersion = Build.VERSION.SDK_INT;

        builder.C = 0x442669;
        return R.mipmap.ic_launcher;
    }

    @Override
    public boolean a(u0 notification) {

        a0.a_2 overrideSettings = new a0.a_2();
        overrideSettings.a = new i() {

            @Override
            public h_2 a(h_2 builder) {
                Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                builder.a(Notification.FLAG_AUTO_CANCEL, true);
                builder.a(alarmSound);
                builder.a(Notification.FLAG_AUTO_CANCEL, true);
                builder.a(0xFFFF0000, 800, 800);
                configure(NotificationExtenderExample.this, builder);
                // The icon, title, large icon and text are set after configure. This means
                // configure only contributes the color field.
                builder.N.icon = R.mipmap.ic_launcher;

                builder.b(getString(R.string.app_name));
                builder.a(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
                builder.c(getString(R.string.app_name)+" Notification");


                return builder;
            }
        };

        r0 displayedResult = a(overrideSettings);

        Log.d("OneSignalExample", "Notification displayed with id: " + displayedResult.a);

        return true;
    }


    /**
     * The value returned here is R.mipmap.ic_launcher, a drawable resource ID, not a notification
     * ID.
     */
    public static int configure(NotificationExtenderExample notificationExtenderExample, h_2 notiBuilder) {

        int androidNotificationId = notificationExtenderExample.applyColor(notiBuilder);

        return androidNotificationId;
    }


}
