// Stand-in for OneSignal 3: com.onesignal.OSNotification.
package com.onesignal;

public class OSNotification {

    public OSNotificationPayload payload;
    public int androidNotificationId;
}
