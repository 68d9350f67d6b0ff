/*
 * Maps SDK user profiles and online statuses into the app's User and UserStatus beans, field by
 * field.
 */
package app.im.convert;

import com.normerio.raffaele.im.bean.User;
import com.normerio.raffaele.im.bean.UserStatus;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMUserStatus;

import java.util.ArrayList;
import java.util.List;

public abstract class UserConverter {
    /**
     * Nine profile fields are copied one-to-one with no null check on the input, so userFullInfo
     * must be non-null.
     */
    public static User convertUserInfo(V2TIMUserFullInfo userFullInfo) {
        User impl = new User();
        impl.setUserId(userFullInfo.getUserID());
        impl.setAllowType(userFullInfo.getAllowType());
        impl.setGender(userFullInfo.getGender());
        impl.setRole(userFullInfo.getRole());
        impl.setLevel(userFullInfo.getLevel());
        impl.setSelfSignature(userFullInfo.getSelfSignature());
        impl.setBirthday(userFullInfo.getBirthday());
        impl.setFaceUrl(userFullInfo.getFaceUrl());
        impl.setNickName(userFullInfo.getNickName());
        return impl;
    }

    /**
     * Null and empty input both yield a fresh empty list, never null. Otherwise each status
     * becomes one UserStatus carrying the user id, custom status and status type, in input order.
     */
    public static List convertUserStatusList(List<V2TIMUserStatus> userStatusList) {
        if (userStatusList != null && !userStatusList.isEmpty()) {
            ArrayList list = new ArrayList();
            for (V2TIMUserStatus userStatus : userStatusList) {
                UserStatus statusImpl = new UserStatus();
                statusImpl.setUserId(userStatus.getUserID());
                statusImpl.setCustomStatus(userStatus.getCustomStatus());
                statusImpl.setStatusType(userStatus.getStatusType());
                list.add(statusImpl);
            }
            return list;
        }
        return new ArrayList();
    }
}
