// Stand-in for the Honor push SDK: a data message pushed to the app.
package com.hihonor.push.sdk;

public class HonorPushDataMsg {
}
