/*
 * Profile record for one user: an id, nickname, face URL and self signature, int codes for gender,
 * allow type, role and level, and a long birthday. Values are stored and returned exactly as set,
 * with 0 for any numeric field never set and null for strings. This class neither checks nor
 * converts any code.
 */
package com.normerio.raffaele.im.bean;

import androidx.annotation.Keep;

/**
 * 用户信息
 */
@Keep
public class User {

    private String userId;

    private String nickName;

    private String faceUrl;

    private String selfSignature;

    /**
     * gender, allowType, role and level are raw ints, so what each number means is fixed by
     * whatever fills them, not here.
     */
    private int gender;

    private int allowType;

    private int role;

    /**
     * A long with no unit or format fixed by this class; it is 0 when never set.
     */
    private long birthday;

    private int level;

    public int getAllowType() {
        return allowType;
    }

    public long getBirthday() {
        return birthday;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public int getGender() {
        return gender;
    }

    public int getLevel() {
        return level;
    }

    public String getNickName() {
        return nickName;
    }

    public int getRole() {
        return role;
    }

    public String getSelfSignature() {
        return selfSignature;
    }

    public String getUserId() {
        return userId;
    }

    public void setAllowType(int allowType) {
        this.allowType = allowType;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setSelfSignature(String selfSignature) {
        this.selfSignature = selfSignature;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
