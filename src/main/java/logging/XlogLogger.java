/*
 * Writes structured log events through the xlog library, and flushes and collects logs on app
 * lifecycle changes. onAppCreate must run first. It builds the session id, opens the xlog appender
 * in an internal directory chosen by build type, and installs an Xlog instance as the Log
 * implementation. Each level method adds the session id to the event data, builds a log bean from
 * the level code and the foreground flag, serialises it to JSON, and writes it with the group as
 * tag. ONLINE mode then calls upload. Other components can send a trace_log action with a Bundle,
 * and onComponentAction maps it onto the matching level method.
 */
package logging;

import android.os.Bundle;
import android.text.TextUtils;

import com.normerio.raffaele.bundle.interfaces.BundleLifecycle;
import com.normerio.raffaele.bundle.interfaces.BundleLifecycleAdapter;
import com.normerio.raffaele.parser.JsonParser;
import com.normerio.raffaele.xlog.bean.LogBeanFactory;
import com.tencent.mars.xlog.Log;
import com.tencent.mars.xlog.Xlog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import app.inject.AppComponent;
import callback.XlogCallback;
import file.PathProvider;
import logger.LogLevel;
import logger.LogUploadMode;
import logger.Logger;
import service.ServiceLocator;

/**
 * Lifecycle callbacks and the Logger methods share appSessionId and the Log implementation
 * installed in onAppCreate.
 */
public class XlogLogger extends BundleLifecycleAdapter implements Logger {

    private static final String GROUP_COMPONENT_STABILITY = "component_stability";
    private static final String TRACE_LOG_ACTION = "trace_log";
    /**
     * Set in onAppCreate; events logged before that carry a null sessionId.
     */
    private String appSessionId;

    /**
     * Changes the caller's map in place rather than copying it. A null map is replaced by a new
     * map with capacity 2.
     */
    private Map<String, Object> appendLogData(Map<String, Object> data) {
        if (data == null) {
            data = new HashMap<>(2);
        }

        // Overwrites any sessionId key the caller supplied.
        data.put("sessionId", appSessionId);
        return data;
    }

    @Override
    public void debug(LogUploadMode uploadMode, String group, String eventCategory,
                      String eventAction, Map<String, Object> data) {
        // Every level method follows this shape: the group becomes the tag, and the message is the
        // JSON of a bean built from the level code, category, action, data with sessionId, and the
        // inherited foreground flag.
        Log.d(group, JsonParser.toJson(
                LogBeanFactory.createLogBean(group, LogLevel.LEVEL_D.getCode(),
                        eventCategory, eventAction, appendLogData(data), isAppInForeground)
        ));

        // ONLINE flushes and collects right after this single write. OFFLINE waits for the next
        // upload, which also runs on every foreground and background transition.
        if (uploadMode == LogUploadMode.ONLINE) {
            upload();
        }
    }

    @Override
    public void error(LogUploadMode uploadMode, String group, String eventCategory,
                      String eventAction, Map<String, Object> data) {
        Log.e(group, JsonParser.toJson(
                LogBeanFactory.createLogBean(group, LogLevel.LEVEL_E.getCode(),
                        eventCategory, eventAction, appendLogData(data), isAppInForeground)
        ));

        if (uploadMode == LogUploadMode.ONLINE) {
            upload();
        }
    }

    @Override
    public void fatal(LogUploadMode uploadMode, String group, String eventCategory,
                      String eventAction, Map<String, Object> data) {
        Log.f(group, JsonParser.toJson(
                LogBeanFactory.createLogBean(group, LogLevel.LEVEL_F.getCode(),
                        eventCategory, eventAction, appendLogData(data), isAppInForeground)
        ));

        if (uploadMode == LogUploadMode.ONLINE) {
            upload();
        }
    }

    @Override
    public void info(LogUploadMode uploadMode, String group, String eventCategory,
                     String eventAction, Map<String, Object> data) {
        Log.i(group, JsonParser.toJson(
                LogBeanFactory.createLogBean(group, LogLevel.LEVEL_I.getCode(),
                        eventCategory, eventAction, appendLogData(data), isAppInForeground)
        ));

        if (uploadMode == LogUploadMode.ONLINE) {
            upload();
        }
    }


    @Override
    public void onAppBackground() {
        super.onAppBackground();
        // Moving to the background flushes buffered entries and collects the log files.
        upload();
    }

    @Override
    public void onAppCreate(AppComponent appComponent) {
        super.onAppCreate(appComponent);
        // Build type picks the directory suffix (xlog_debug or xlog_release) and, further down,
        // the xlog level and console output.
        String userName = appComponent.getConfig().isDebug() ? "debug" : "release";
        // A random UUID, an underscore, then the current epoch milliseconds; a new value is made
        // each time onAppCreate runs.
        appSessionId = UUID.randomUUID().toString() + "_" + System.currentTimeMillis();

        PathProvider pathProvider = ServiceLocator.get(PathProvider.class);
        // The cache and upload directories sit side by side under this one base directory.
        File logBasePath = pathProvider.getInternalDir("xlog_" + userName);
        File logCachePath = new File(logBasePath, "xlog");
        File logUploadPath = new File(logBasePath, "upload");

        // level 0 in debug builds, 2 otherwise; appender mode 0
        Xlog.open(true,
                appComponent.getConfig().isDebug() ? 0 : 2,
                0, "", logCachePath.getAbsolutePath(),
                "gj",
                appComponent.getConfig().getValue("XLOG_RSA_PUBLICK_KEY"),
                appComponent.getConfig().getValue("XLOG_RSA_PRIVATE_KEY"),
                1, logUploadPath.getAbsolutePath(), new XlogCallback(appComponent));

        // This is the instance that Log will use; its limits are set before it is installed.
        Xlog xlog = new Xlog();
        // File size limit of 150000; both limit calls pass 0 as their first argument.
        xlog.setMaxFileSize(0l, 150000l);
        // 30 * 24 * 60 * 60 = 2592000 seconds, so log files are kept for 30 days.
        xlog.setMaxAliveTime(0l, 30l * 24l * 60l * 60l);
        // From here on, the Log.v/d/i/w/e/f calls in this class go through this instance.
        Log.setLogImp(xlog);
        // Console echo is on only in debug builds.
        Log.setConsoleLogOpen(appComponent.getConfig().isDebug());
    }

    @Override
    public void onAppForeground() {
        super.onAppForeground();
        // Returning to the foreground also flushes and collects.
        upload();
    }

    @Override
    public void onComponentAction(BundleLifecycle sender, String action, Bundle args) {
        super.onComponentAction(sender, action, args);
        // The superclass still sees every action; only trace_log is handled here.
        if (!TextUtils.equals(action, TRACE_LOG_ACTION)) {
            return;
        }

        // A missing or empty group falls back to component_stability.
        String group = args.getString("group");
        if (TextUtils.isEmpty(group)) {
            group = GROUP_COMPONENT_STABILITY;
        }

        String eventCategory = args.getString("evct");
        String eventAction = args.getString("evac");
        // In debug builds the action gets a suffix, so "click" becomes "click_debug", and a
        // missing evac becomes "null_debug".
        eventAction = mAppContext.getConfig().isDebug() ? eventAction + "_debug" : eventAction;

        String level = args.getString("level");
        // An absent isOnline flag means OFFLINE.
        LogUploadMode uploadMode = (args.getBoolean("isOnline", false) ? LogUploadMode.ONLINE : LogUploadMode.OFFLINE);
        // Unchecked cast of the serialized map; if the key is missing, the value is null.
        Map<String, Object> data = (Map<String, Object>) args.getSerializable("data");
        // Null data becomes a new map that holds only the session id.
        data = appendLogData(data);
        // The level string is turned into a LogLevel and routed to the method of the same level,
        // which writes the entry and uploads it when ONLINE.
        switch (LogLevel.fromCode(level)) {
            case LEVEL_V:
                verbose(uploadMode, group, eventCategory, eventAction, data);
                break;
            case LEVEL_D:
                debug(uploadMode, group, eventCategory, eventAction, data);
                break;
            case LEVEL_I:
                info(uploadMode, group, eventCategory, eventAction, data);
                break;
            case LEVEL_W:
                warn(uploadMode, group, eventCategory, eventAction, data);
                break;
            case LEVEL_E:
                error(uploadMode, group, eventCategory, eventAction, data);
                break;
            case LEVEL_F:
                fatal(uploadMode, group, eventCategory, eventAction, data);
                break;
        }
    }

    @Override
    public void upload() {
        // Flushing first makes buffered entries reach the log file before collection gathers the
        // files.
        Log.appenderFlush();
        Log.appenderCollect();
    }

    @Override
    public void verbose(LogUploadMode uploadMode, String group, String eventCategory, String eventAction, Map<String, Object> data) {
        // Same path as debug, with the verbose code; onComponentAction reaches this for LEVEL_V.
        Log.v(group, JsonParser.toJson(
                LogBeanFactory.createLogBean(group, LogLevel.LEVEL_V.getCode(),
                        eventCategory, eventAction, appendLogData(data), isAppInForeground)
        ));

        if (uploadMode == LogUploadMode.ONLINE) {
            upload();
        }
    }

    @Override
    public void warn(LogUploadMode uploadMode, String group, String eventCategory, String eventAction, Map<String, Object> data) {
        // Same path as debug, with the warn code; onComponentAction reaches this for LEVEL_W.
        Log.w(group, JsonParser.toJson(
                LogBeanFactory.createLogBean(group, LogLevel.LEVEL_W.getCode(),
                        eventCategory, eventAction, appendLogData(data), isAppInForeground)
        ));

        if (uploadMode == LogUploadMode.ONLINE) {
            upload();
        }
    }
}
