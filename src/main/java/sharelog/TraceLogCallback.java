/*
 * Wraps a ResultCallback so share results still reach it while failures are also logged: a
 * negative code adds type, code and msg to the extras map and passes it to reportFailure, which
 * dispatches a trace_log bundle.
 */
package sharelog;

import android.os.Bundle;

import service.ServiceLocator;
import shareapi.ResultCallback;
import com.normerio.raffaele.bundle.interfaces.BundleDispatcher;
import com.normerio.raffaele.share.ShareServiceImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * shareService 埋点日志 回调代理
 */

public class TraceLogCallback implements ResultCallback {

    public final ShareServiceImpl share;
    public final ResultCallback delegate;
    /**
     * Mutable map shared with the caller; onResult writes into it and reportFailure removes evac
     * from it.
     */
    public final Map extras;

    public TraceLogCallback(ShareServiceImpl share, Map extras, ResultCallback delegate) {
        this.share = share;
        this.delegate = delegate;
        this.extras = extras;
    }

    @Override
    public void onResult(int target, int retCode, String msg) {
        if (delegate!=null){
            delegate.onResult(target, retCode, msg);
        }
        if(retCode<0){
            extras.put("type",target);
            extras.put("code",retCode);
            extras.put("msg",msg);
            reportFailure(extras);
        }
    }

    public final void reportFailure(Map map) {
        // evac is taken out before the copy, so it is absent from data; if it was missing, the
        // action becomes nullFailed.
        String evAc = (String) extras.remove("evac");
        Bundle bundle = new Bundle();
        bundle.putString("evct", "share");
        bundle.putString("evac", evAc + "Failed");
        bundle.putString("level", "f");
        bundle.putSerializable("data", new HashMap(map));
        BundleDispatcher dispatcher
                = ServiceLocator.get(BundleDispatcher.class);
        dispatcher.dispatchComponentAction(share, "trace_log", bundle);
    }
}
