// Stand-in for the Meizu push SDK: a notification message pushed to the app.
package com.meizu.cloud.pushsdk.handler;

public class MzPushMessage {
}
