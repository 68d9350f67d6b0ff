// Stand-in for Huawei Mobile Services (push token). HMS Core, which hands out tokens, is not on
// this device, so getToken fails as it does on such a phone.
package com.huawei.hms.aaid;

import android.content.Context;

import com.huawei.hms.common.ApiException;

public class HmsInstanceId {
    public static final int STATUS_SERVICE_MISSING = 1;

    private HmsInstanceId() {
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    public String getToken(String appId, String scope) throws ApiException {
        throw new ApiException(STATUS_SERVICE_MISSING, "HMS Core is not available");
    }
}
