// Stand-in for OneSignal 3: com.onesignal.OSNotificationDisplayedResult.
package com.onesignal;

public class OSNotificationDisplayedResult {

    public int androidNotificationId;
}
