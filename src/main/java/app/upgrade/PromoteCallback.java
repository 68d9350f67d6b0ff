/*
 * Wraps a DownloadCallback so every result is forwarded first and failure results are also logged.
 * A result whose JSON has event 1 gets the fixed params merged in and is dispatched as an upgrade
 * trace_log bundle on behalf of the plugin.
 */
package app.upgrade;

import android.os.Bundle;

import com.normerio.raffaele.bundle.interfaces.BundleDispatcher;
import com.normerio.raffaele.parser.JsonParser;

import service.ServiceLocator;

import upgradeapi.DownloadCallback;

import java.util.HashMap;
import java.util.Map;

public class PromoteCallback implements DownloadCallback {
    public final DownloadCallback next;
    public final UpgradePlugin plugin;
    public final Map            params;

    public PromoteCallback(UpgradePlugin plugin, Map params, DownloadCallback callback) {
        this.plugin = plugin;
        next = callback;
        this.params = params;
    }


    @Override
    public void onResult(String result) {
        // The wrapped callback gets the raw result before any parsing, whatever the parse outcome.
        if (next != null) {
            next.onResult(result);
        }
        Map resultMap = JsonParser.parseMap(result);
        if (resultMap == null) {
            return;
        }
        // The event value must be parsed as a Long; results with any other event value are only
        // forwarded.
        Long event = (Long) resultMap.get("event");
        if (event == null) return;
        if (event == 1) {
            resultMap.remove("event");
            // params overwrite keys of the same name; with evac "download", the bundle's evac
            // becomes "downloadFailed".
            resultMap.putAll(params);
            reportFailure(resultMap);
        }
    }

    public final void reportFailure(Map data) {
        // evac is taken out of the map so it appears only as the bundle's own evac, not inside
        // data. data is then copied into a HashMap so it can be stored as a Serializable.
        String evac = (String) data.remove("evac");
        Bundle bundle = new Bundle();
        bundle.putString("evct", "upgrade");
        bundle.putString("evac", evac + "Failed");
        bundle.putString("level", "f");
        bundle.putSerializable("data", new HashMap(data));
        ServiceLocator.get(BundleDispatcher.class).dispatchComponentAction(plugin, "trace_log", bundle);
    }
}
