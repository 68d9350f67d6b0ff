// Stand-in for Huawei Mobile Services (push switch). HMS Core is not on this device, so the task
// that turnOnPush returns fails, as it does on such a phone. The task type is the HMS task
// library, which the app carries as app.tasks.
package com.huawei.hms.push;

import android.content.Context;

import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;

import app.tasks.TaskImpl;
import app.tasks.api.PushResult;

public class HmsMessaging {
    private HmsMessaging() {
    }

    public static HmsMessaging getInstance(Context context) {
        return new HmsMessaging();
    }

    public PushResult turnOnPush() {
        TaskImpl task = new TaskImpl();
        task.trySetException(new ApiException(HmsInstanceId.STATUS_SERVICE_MISSING, "HMS Core is not available"));
        return task;
    }
}
