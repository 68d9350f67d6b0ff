// Stand-in for Huawei Mobile Services: a message pushed to the app.
package com.huawei.hms.push;

public class RemoteMessage {
}
