package com.tencent.imsdk.v2;

/** Stand-in for the Tencent IM SDK's V2TIMUserFullInfo: a user's profile as the server keeps it. */
public class V2TIMUserFullInfo {
    private String userID;
    private String nickName = "";
    private String faceUrl = "";
    private String selfSignature = "";
    private int gender;
    private int allowType;
    private long birthday;

    public V2TIMUserFullInfo() {
    }

    V2TIMUserFullInfo(String userID) {
        this.userID = userID;
    }

    /** Takes the fields that were set on info. */
    void copyFrom(V2TIMUserFullInfo info) {
        nickName = info.nickName.isEmpty() ? nickName : info.nickName;
        faceUrl = info.faceUrl.isEmpty() ? faceUrl : info.faceUrl;
        selfSignature = info.selfSignature.isEmpty() ? selfSignature : info.selfSignature;
        gender = info.gender == 0 ? gender : info.gender;
        allowType = info.allowType == 0 ? allowType : info.allowType;
        birthday = info.birthday == 0 ? birthday : info.birthday;
    }

    V2TIMUserFullInfo copy() {
        V2TIMUserFullInfo copy = new V2TIMUserFullInfo(userID);
        copy.copyFrom(this);
        return copy;
    }

    public String getUserID() {
        return userID;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickname(String nickName) {
        this.nickName = nickName == null ? "" : nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl == null ? "" : faceUrl;
    }

    public String getSelfSignature() {
        return selfSignature;
    }

    public void setSelfSignature(String selfSignature) {
        this.selfSignature = selfSignature == null ? "" : selfSignature;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getAllowType() {
        return allowType;
    }

    public void setAllowType(int allowType) {
        this.allowType = allowType;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    /**
     * Always 0 in this stub, as is getLevel, unlike the SDK's class, which returns the role or
     * level stored in the profile.
     */
    public int getRole() {
        return 0;
    }

    public int getLevel() {
        return 0;
    }
}
