/*
 * Entry activity for the WeChat open SDK callback. It forwards lifecycle calls and share responses
 * to the ShareProvider service, which is looked up again on each call. When no provider is
 * registered, each callback does only the base Activity work.
 */
package com.normerio.raffaele.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import shareapi.ShareProvider;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import service.ServiceLocator;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    public void finish() {
        ShareProvider service = ServiceLocator.get(ShareProvider.class);
        if (service != null) {
            service.finish(this);
        }

        super.finish();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareProvider service = ServiceLocator.get(ShareProvider.class);
        if (service != null) {
            service.onCreate(this, savedInstanceState);
        }
    }

    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ShareProvider service = ServiceLocator.get(ShareProvider.class);
        if (service != null) {
            service.onNewIntent(this, intent);
        }
    }

    /**
     * Incoming requests are ignored.
     */
    public void onReq(BaseReq req) {
    }

    public void onResp(BaseResp resp) {
        ShareProvider service = ServiceLocator.get(ShareProvider.class);
        if (service != null) {
            // Only the response type, error code and error string are passed on, not the response
            // object.
            service.onResp(this, resp.getType(), resp.errCode, resp.errStr);
        }
    }

    /**
     * Returning false means no panel menu is shown for any feature.
     */
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        return false;
    }
}
