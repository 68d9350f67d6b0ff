// Stand-in for the Meizu push SDK: the settings the SDK builds its notifications with.
package com.meizu.cloud.pushsdk.notification;

public class PushNotificationBuilder {
}
