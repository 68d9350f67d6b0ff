package wxshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import shareapi.ResultCallback;

import com.normerio.raffaele.share.ShareParam;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shares to WeChat and opens its mini programs through the WeChat open SDK. A request waits for
 * WeChat's answer, which arrives through the app's WXEntryActivity; a request that WeChat cannot
 * take is answered at once with code -1.
 */
public class WxShareHelper {

    /** Share channel 2 goes to the moments; channel 1 (and any other) to a chat. */
    private static final int CHANNEL_TIMELINE = 2;
    /** The result type that a mini program reports. */
    private static final int TYPE_MINI_PROGRAM = 0;

    private IWXAPI mApi;
    /** The callback waiting for WeChat's answer, by request type, with the result type it reports. */
    private final SparseArray<Pending> mPending = new SparseArray<>();

    private static final class Pending {
        final int resultType;
        final ResultCallback callback;

        Pending(int resultType, ResultCallback callback) {
            this.resultType = resultType;
            this.callback = callback;
        }
    }

    public void register(Context context, String appId) {
        mApi = WXAPIFactory.createWXAPI(context, appId, true);
        mApi.registerApp(appId);
    }

    public boolean isWxInstalled() {
        return mApi.isWXAppInstalled();
    }

    public void share(ShareParam param, int channel, ResultCallback callback) {
        WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(param.getLinkURL()));
        message.title = param.getTitle();
        message.description = param.getText();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "share" + System.currentTimeMillis();
        req.message = message;
        req.scene = channel == CHANNEL_TIMELINE ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        send(req, channel, callback);
    }

    public void launchMiniProgram(String userName, String path, int miniProgramType, ResultCallback callback) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.transaction = "miniProgram" + System.currentTimeMillis();
        req.userName = userName;
        req.path = path;
        req.miniprogramType = miniProgramType;
        send(req, TYPE_MINI_PROGRAM, callback);
    }

    private void send(BaseReq req, int resultType, ResultCallback callback) {
        if (!mApi.isWXAppInstalled()) {
            callback.onResult(resultType, -1, "微信未安装");
            return;
        }
        mPending.put(req.getType(), new Pending(resultType, callback));
        if (!mApi.sendReq(req)) {
            mPending.remove(req.getType());
            callback.onResult(resultType, -1, "微信请求发送失败");
        }
    }

    public void handleCreate(Bundle savedInstanceState, Activity activity, IWXAPIEventHandler handler) {
        handleIntent(activity.getIntent(), activity, handler);
    }

    public void handleNewIntent(Intent intent, Activity activity, IWXAPIEventHandler handler) {
        activity.setIntent(intent);
        handleIntent(intent, activity, handler);
    }

    /** An intent that does not come from WeChat has nothing for the entry activity: it closes. */
    private void handleIntent(Intent intent, Activity activity, IWXAPIEventHandler handler) {
        if (!mApi.handleIntent(intent, handler)) {
            activity.finish();
        }
    }

    /** WeChat's answer to the request of that type goes to its callback; the entry activity closes. */
    public void handleResp(Activity activity, int type, int errCode, String errStr) {
        Pending pending = mPending.get(type);
        mPending.remove(type);
        if (pending != null) {
            pending.callback.onResult(pending.resultType, errCode, errStr);
        }
        activity.finish();
    }

    /** The entry activity leaves without an animation. */
    public void finish(Activity activity) {
        activity.overridePendingTransition(0, 0);
    }
}
