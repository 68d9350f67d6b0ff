// Stand-in for the vivo push SDK: a notification message pushed to the app.
package com.vivo.push.model;

public class UPSNotificationMessage {
}
