// Stand-in for the Meizu push SDK's PushNotificationBuilder: the icon of push notifications.
package com.meizu.cloud.pushsdk.notification;

public class PushNotificationBuilder {
    private int statusBarIcon;

    public void setStatusBarIcon(int statusBarIcon) {
        this.statusBarIcon = statusBarIcon;
    }
}
