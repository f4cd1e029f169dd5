// Stand-in for OneSignal 3: com.onesignal.NotificationExtenderService. OneSignal.deliver hands a
// received push to the app's subclass (found in the manifest by its intent filter); the subclass
// may display it with its own OverrideSettings, otherwise it is displayed as it came.
package com.onesignal;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

public abstract class NotificationExtenderService extends Service {

    OSNotificationPayload currentPayload;
    OSNotificationDisplayedResult displayedResult;

    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult notification);

    protected final OSNotificationDisplayedResult displayNotification(OverrideSettings overrideSettings) {
        displayedResult = OneSignal.display(this, currentPayload, overrideSettings);
        return displayedResult;
    }

    // Runs the subclass on one payload, as the SDK's job does; returns the display result, if any.
    OSNotificationDisplayedResult process(Context context, OSNotificationPayload payload) {
        if (getBaseContext() == null) {
            attachBaseContext(context);
        }
        currentPayload = payload;
        displayedResult = null;
        OSNotificationReceivedResult received = new OSNotificationReceivedResult();
        received.payload = payload;
        boolean handled = onNotificationProcessing(received);
        if (!handled && displayedResult == null) {
            displayNotification(new OverrideSettings());
        }
        return displayedResult;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static class OverrideSettings {
        public NotificationCompat.Extender extender;
        public Integer androidNotificationId;
    }
}
