/*
 * Plain data holder for a user's status: a user id, an integer status type and a free-text custom
 * status, each with a getter and setter and no checks.
 */
package com.normerio.raffaele.im.bean;

import androidx.annotation.Keep;

@Keep
public class UserStatus {

    public String getCustomStatus() {
        return customStatus;
    }

    public int getStatusType() {
        return statusType;
    }

    public String getUserId() {
        return userId;
    }

    public void setCustomStatus(String customStatus) {
        this.customStatus = customStatus;
    }

    public void setStatusType(int statusType) {
        this.statusType = statusType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    private String customStatus;
    private int statusType;
    private String userId;

}
