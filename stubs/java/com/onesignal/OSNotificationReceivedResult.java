// Stand-in for OneSignal 3: com.onesignal.OSNotificationReceivedResult (handed to a
// NotificationExtenderService).
package com.onesignal;

public class OSNotificationReceivedResult {

    public OSNotificationPayload payload;
}
