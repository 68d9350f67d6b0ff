package com.normerio.raffaele.permission;

import androidx.annotation.Keep;

/**
 * A script's permission request (JSON): the permission's short name ("camera", "location"...) and
 * the text that explains why it is asked.
 */
@Keep
public class PermissionBean {

    private String permission;

    private String content;

    public String getPermission() {
        return permission;
    }

    public String getContent() {
        return content;
    }
}
