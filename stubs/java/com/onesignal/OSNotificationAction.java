// Stand-in for OneSignal 3: com.onesignal.OSNotificationAction.
package com.onesignal;

public class OSNotificationAction {

    public ActionType type;

    public enum ActionType {
        Opened, ActionTaken
    }
}
