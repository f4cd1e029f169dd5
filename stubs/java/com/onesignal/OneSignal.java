// Stand-in for OneSignal 3: com.onesignal.OneSignal. No network: init reads the app id and project
// number from the manifest metadata and keeps the handlers; a push reaches the app when a test or
// the start hands it to deliver(...), and a tap on it is open(...).
package com.onesignal;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import java.util.List;

public class OneSignal {

    public enum OSInFocusDisplayOption {
        None, InAppAlert, Notification
    }

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public interface NotificationReceivedHandler {
        void notificationReceived(OSNotification notification);
    }

    static String appId;
    static String googleProjectNumber;
    static NotificationOpenedHandler notificationOpenedHandler;
    static NotificationReceivedHandler notificationReceivedHandler;
    static int nextNotificationId = 1;

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    public static class Builder {

        Context context;
        NotificationOpenedHandler openedHandler;
        NotificationReceivedHandler receivedHandler;
        /**
         * Kept but never read, so a push is handled the same whether or not the app is in focus,
         * unlike OneSignal, which uses this option to choose an in-app alert, a notification or
         * nothing.
         */
        OSInFocusDisplayOption displayOption = OSInFocusDisplayOption.InAppAlert;
        /**
         * Also never read: OneSignal with this set unsubscribes the device from pushes while the
         * user has notifications turned off, but this stub registers nothing to unsubscribe.
         */
        boolean unsubscribeWhenNotificationsAreDisabled;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            openedHandler = handler;
            return this;
        }

        public Builder setNotificationReceivedHandler(NotificationReceivedHandler handler) {
            receivedHandler = handler;
            return this;
        }

        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            this.displayOption = displayOption;
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean set) {
            unsubscribeWhenNotificationsAreDisabled = set;
            return this;
        }

        // Reads "onesignal_app_id" and "onesignal_google_project_number" (stored with a
        // four-character prefix) from the manifest metadata; missing metadata only skips
        // registration.
        public void init() {
            Context context = this.context;
            this.context = null;
            try {
                Bundle metaData = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
                String projectNumber = metaData.getString("onesignal_google_project_number");
                if (projectNumber != null && projectNumber.length() > 4) {
                    projectNumber = projectNumber.substring(4);
                }
                OneSignal.init(context, projectNumber, metaData.getString("onesignal_app_id"), openedHandler, receivedHandler);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    public static void init(Context context, String googleProjectNumber, String oneSignalAppId,
                            NotificationOpenedHandler openedHandler, NotificationReceivedHandler receivedHandler) {
        OneSignal.googleProjectNumber = googleProjectNumber;
        appId = oneSignalAppId;
        notificationOpenedHandler = openedHandler;
        notificationReceivedHandler = receivedHandler;
    }

    /**
     * Stand-in only: a push arrives. It goes to the app's NotificationExtenderService when the
     * manifest declares one (action "com.onesignal.NotificationExtender"), else it is displayed as
     * it came; then the received handler gets it. Returns that notification.
     */
    public static OSNotification deliver(Context context, OSNotificationPayload payload) throws Exception {
        OSNotification notification = new OSNotification();
        notification.payload = payload;
        Intent intent = new Intent("com.onesignal.NotificationExtender").setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, PackageManager.GET_META_DATA);
        OSNotificationDisplayedResult displayed;
        if (!services.isEmpty()) {
            NotificationExtenderService service = (NotificationExtenderService)
                    Class.forName(services.get(0).serviceInfo.name).newInstance();
            displayed = service.process(context.getApplicationContext(), payload);
        } else {
            displayed = display(context, payload, new NotificationExtenderService.OverrideSettings());
        }
        if (displayed != null) {
            notification.androidNotificationId = displayed.androidNotificationId;
        }
        if (notificationReceivedHandler != null) {
            notificationReceivedHandler.notificationReceived(notification);
        }
        return notification;
    }

    /** Stand-in only: the user taps the notification; the opened handler gets it. */
    public static void open(OSNotification notification) {
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification = notification;
        result.action = new OSNotificationAction();
        result.action.type = OSNotificationAction.ActionType.Opened;
        if (notificationOpenedHandler != null) {
            notificationOpenedHandler.notificationOpened(result);
        }
    }

    // Posts the notification: the payload's title (else the app's name) and body, then the
    // override's extender.
    static OSNotificationDisplayedResult display(Context context, OSNotificationPayload payload,
                                                 NotificationExtenderService.OverrideSettings overrideSettings) {
        String channelId = "fcm_fallback_notification_channel";
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(channelId, "Miscellaneous",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(payload.title != null ? payload.title
                        : context.getPackageManager().getApplicationLabel(context.getApplicationInfo()))
                .setContentText(payload.body)
                .setAutoCancel(true);
        if (overrideSettings.extender != null) {
            builder.extend(overrideSettings.extender);
        }
        OSNotificationDisplayedResult result = new OSNotificationDisplayedResult();
        result.androidNotificationId = overrideSettings.androidNotificationId != null
                ? overrideSettings.androidNotificationId : nextNotificationId++;
        manager.notify(result.androidNotificationId, builder.build());
        return result;
    }
}
