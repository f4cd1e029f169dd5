/*
 * Customizes OneSignal push notifications before they are displayed. onNotificationProcessing
 * attaches an extender that sets auto-cancel, the default sound, red lights and the app's icon,
 * title and ticker, then displays the notification itself. configure and applyColor add the accent
 * color.
 */
package com.jalsano;

import android.app.Notification;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationDisplayedResult;
import com.onesignal.OSNotificationReceivedResult;

import com.jalsano.app.R;

public class NotificationExtenderExample extends NotificationExtenderService {

    /**
     * Sets the accent color and returns the launcher icon ID; configure passes the ID back, but
     * the extender does not use it.
     */
    public final int applyColor(NotificationCompat.Builder builder) {
        builder.setColor(0x442669);
        return R.mipmap.ic_launcher;
    }

    @Override
    public boolean onNotificationProcessing(OSNotificationReceivedResult notification) {

        NotificationExtenderService.OverrideSettings overrideSettings = new NotificationExtenderService.OverrideSettings();
        overrideSettings.extender = new NotificationCompat.Extender() {

            @Override
            public NotificationCompat.Builder extend(NotificationCompat.Builder builder) {
                Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                builder.setAutoCancel(true);
                builder.setSound(alarmSound);
                // The lights blink 800 ms on and 800 ms off.
                builder.setLights(Color.RED, 800, 800);
                configure(NotificationExtenderExample.this, builder);
                // The icon, title, large icon and ticker are set after configure. This means
                // configure only contributes the color field.
                builder.setSmallIcon(R.mipmap.ic_launcher);

                builder.setContentTitle(getString(R.string.app_name));
                builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
                builder.setTicker(getString(R.string.app_name)+" Notification");


                return builder;
            }
        };

        OSNotificationDisplayedResult displayedResult = displayNotification(overrideSettings);

        Log.d("OneSignalExample", "Notification displayed with id: " + displayedResult.androidNotificationId);

        // Returning true tells OneSignal not to show its default notification, since
        // displayNotification above has already shown this one.
        return true;
    }


    /**
     * A static helper that lets the anonymous extender reach the service's applyColor; it returns
     * the icon ID from applyColor unchanged.
     */
    public static int configure(NotificationExtenderExample service, NotificationCompat.Builder builder) {

        int iconResId = service.applyColor(builder);

        return iconResId;
    }


}
