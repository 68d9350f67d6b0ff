// Stand-in for the Meizu push SDK: a status the push service reports to the app.
package com.meizu.cloud.pushsdk.platform.message;

public class SubTagsStatus {
}
