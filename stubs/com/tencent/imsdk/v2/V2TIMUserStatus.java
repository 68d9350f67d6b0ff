package com.tencent.imsdk.v2;

/** Stand-in for the Tencent IM SDK's V2TIMUserStatus (1 online, 2 offline, 3 not logged in, 0 unknown). */
public class V2TIMUserStatus {
    private final String userID;
    private final int statusType;

    V2TIMUserStatus(String userID, int statusType) {
        this.userID = userID;
        this.statusType = statusType;
    }

    public String getUserID() {
        return userID;
    }

    public int getStatusType() {
        return statusType;
    }

    public String getCustomStatus() {
        return "";
    }
}
