/*
 * Implements KeepAliveApi on top of the bundle lifecycle. startKeepAlive builds a KeepAliveConfig
 * from the app info and the current activity and then binds KeepAliveService; the connection
 * callback posts the foreground notification from that config. stopKeepAlive unbinds and stops the
 * service, and it also runs when the main view is destroyed, while mHasOpenKeepAlive keeps start
 * and stop from repeating. Battery-optimization exemption requests open the system settings screen
 * through startActivityForResult. Their callbacks wait in mRequestMap under their request codes
 * until onMainViewResult removes and fires them.
 */
package com.normerio.raffaele.keepalive;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;

import app.info.AppInfo;

import com.normerio.raffaele.bundle.interfaces.BundleDispatcher;
import com.normerio.raffaele.bundle.interfaces.BundleLifecycleAdapter;

import service.ServiceLocator;

import keepaliveres.KeepAliveRes;

import keepaliveapi.KeepAliveApi;
import keepaliveapi.WhiteListCallback;

import storage.ConfigStore;
import storage.PreferenceStore;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class KeepAliveController extends BundleLifecycleAdapter implements KeepAliveApi {

    /**
     * Notification channel id put into the config that startKeepAlive builds.
     */
    private static final String CHANNEL_ID = "keep";

    public class KeepAliveConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Only the local binder of KeepAliveService is accepted. The notification appears only
            // once binding completes, using the mConfig set in startKeepAlive.
            if (service instanceof KeepAliveService.LocalBinder) {
                KeepAliveService.LocalBinder binder = (KeepAliveService.LocalBinder) service;
                KeepAliveService keepAliveService = binder.getService();
                keepAliveService.showForegroundNotification(
                        mConfig.getClassName(),
                        mConfig.getChannelId(),
                        mConfig.getIconRes(),
                        mConfig.getTitle(),
                        mConfig.getText()
                );
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // do nothing.
        }
    }

    private KeepAliveConfig mConfig;
    /**
     * Sorted by request code, so lastKey yields the highest pending code.
     */
    private final TreeMap<Integer, WhiteListCallback> mRequestMap = new TreeMap<>();
    /**
     * Set by start and cleared by stop, so a second start or stop in a row returns early.
     */
    private volatile boolean mHasOpenKeepAlive = false;
    private final KeepAliveConnection keepAliveServiceConnection = new KeepAliveConnection();

    private int generateRequestCode() {
        // Codes rise from mBaseRequestCode. With nothing pending the code is base + 1; with base +
        // 1 and base + 2 pending the next is base + 3. Once the map empties, numbering starts
        // again at base + 1.
        int baseRequestCode = mRequestMap.isEmpty() ? mBaseRequestCode : mRequestMap.lastKey();
        return baseRequestCode + 1;
    }

    private void onRequestWhiteListError(Throwable e) {

        // Reports the failure as a "trace_log" action through BundleDispatcher, with the stack
        // trace placed in a serializable map.
        Bundle params = new Bundle();
        params.putString("evct", "keepAlive");
        params.putString("evac", "startActivityFailed");
        params.putString("level", "f");
        Map<String, Object> data = new HashMap<>(2);
        data.put("error", Log.getStackTraceString(e));
        params.putSerializable("data", (Serializable) data);

        BundleDispatcher bundleDispatcher = ServiceLocator.getService(BundleDispatcher.class);
        bundleDispatcher.dispatchComponentAction(this, "trace_log", params);
    }

    private void startService(Activity activity) {
        Intent intent = new Intent(activity, KeepAliveService.class);
        activity.bindService(intent, keepAliveServiceConnection, Activity.BIND_AUTO_CREATE);
    }

    @Override
    public boolean hasCheckWhiteList() {
        // Returns whether the flag was already stored and then stores it. The first call therefore
        // returns false and later calls return true.
        PreferenceStore prefStore = ServiceLocator.getService(ConfigStore.class).get("keepalive");
        boolean ret = prefStore.getBoolean("checkWhiteList", false);
        prefStore.putBoolean("checkWhiteList", true);
        return ret;
    }

    @Override
    public boolean isAppInWhiteList() {
        Context appContext = mAppContext.getContext();
        boolean result = false;
        PowerManager pm = (PowerManager) appContext.getSystemService(Context.POWER_SERVICE);
        if (pm != null) {
            // The result stays false when no PowerManager is available.
            result = pm.isIgnoringBatteryOptimizations(appContext.getPackageName());
        }
        return result;
    }

    @Override
    public void onMainViewDestroy() {
        super.onMainViewDestroy();
        stopKeepAlive();
    }

    @Override
    public void onMainViewResult(int requestCode, int resultCode, Intent data) {
        super.onMainViewResult(requestCode, resultCode, data);
        // Removing the entry before firing makes each callback run at most once. Codes not issued
        // here find nothing, and the method returns.
        WhiteListCallback callback = mRequestMap.remove(requestCode);
        if (callback == null) {
            return;
        }
        // Only RESULT_OK counts as success; a cancel or any other code reports false.
        callback.onResult(resultCode == Activity.RESULT_OK);
    }

    @Override
    @SuppressLint("BatteryLife")
    public void requestJoinWhiteList(WhiteListCallback callback) {
        // Without an activity the request is dropped, and the callback is not called.
        if (mActivityContext == null) {
            return;
        }
        int requestCode = generateRequestCode();

        try {
            // Registered before launching so that the result can find it. If launching throws, the
            // entry is removed again and the caller receives false at once.
            mRequestMap.put(requestCode, callback);

            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            // The package URI asks for this app's own exemption.
            intent.setData(Uri.parse("package:" + mActivityContext.getActivity().getPackageName()));
            mActivityContext.getActivity().startActivityForResult(intent, requestCode);
        } catch (Throwable e) {
            mRequestMap.remove(requestCode);
            onRequestWhiteListError(e);
            callback.onResult(false);
        }

    }

    @Override
    public void startKeepAlive() {
        if (mHasOpenKeepAlive || mActivityContext == null) {
            return;
        }
        mHasOpenKeepAlive = true;
        AppInfo appInfo = mAppContext.getConfig();
        mConfig = new KeepAliveConfig.ConfigBuilder()
                .setChannelId(CHANNEL_ID)
                .setClassName(mActivityContext.getActivity().getClass().getName())
                .setIconRes(appInfo.getIconRes(mAppContext.getContext()))
                .setTitle(appInfo.getAppName(mAppContext.getContext()))
                .setText(mAppContext.getContext().getString(KeepAliveRes.notificationText))
                .build();
        // BIND_AUTO_CREATE creates the service if needed. The notification follows asynchronously
        // in onServiceConnected.
        startService(mActivityContext.getActivity());
    }

    @Override
    public void stopKeepAlive() {
        if (!mHasOpenKeepAlive || mActivityContext == null) {
            return;
        }
        mHasOpenKeepAlive = false;
        // Both unbind and stopService are issued, so the service is released whether it is held by
        // the binding or by a start.
        mActivityContext.getActivity().unbindService(keepAliveServiceConnection);
        Intent intent = new Intent(mActivityContext.getActivity(), KeepAliveService.class);
        mActivityContext.getActivity().stopService(intent);
    }
}
