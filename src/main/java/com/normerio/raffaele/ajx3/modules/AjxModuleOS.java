/*
 * Exposes device and display facts to scripts under the name ajx.os. It offers fixed fields for
 * platform, OS release, model, density, converted screen size and camera-flash support, plus
 * methods to read or change battery level, screen-on state, window brightness, orientation, clock
 * format and vibration. The fields are filled once when the module is built, so they do not follow
 * later screen changes. Reading the battery level can also start a receiver that pushes battery
 * percentages to a script callback until the module is destroyed. Screen-on methods use the
 * module's native context as an Activity, while brightness methods look up the current Activity
 * through the service locator.
 */
package com.normerio.raffaele.ajx3.modules;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxField;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;
import com.normerio.raffaele.bundle.interfaces.BundleContextProvider;

import app.ajx.util.DimenUtil;
import app.ajx.util.ToggleState;

import app.ajx2.AjxEngine;
import app.ajx2.OrientationHelper;

import app.inject.ActivityComponent;

import app.util.DeviceControls;

import service.ServiceLocator;

import ajxcontext.IAjxContext;

@AjxModule("ajx.os")
public class AjxModuleOS extends AbstractModule {
    public AjxModuleOS(IAjxContext ajxContext) {
        super(ajxContext);
    }
    @AjxField("platform")
    public final String platform = "android";
    @AjxField("version")
    public final String version = Build.VERSION.RELEASE;
    @AjxField("model")
    public final String model = Build.MODEL;
    @AjxField("density")
    public final Float density;
    @AjxField("width")
    public final Integer width;
    @AjxField("height")
    public final Integer height;
    @AjxField("isSupportFlashlight")
    public final boolean isSupportFlashlight;


    {
        // Runs after the superclass constructor, so the native context is already available; width
        // and height are pixel counts passed through DimenUtil.convertPixels and truncated to int.
        DisplayMetrics metrics = getNativeContext().getResources().getDisplayMetrics();
        density = metrics.density;
        width   = (int) DimenUtil.convertPixels(metrics.widthPixels);
        height  = (int) DimenUtil.convertPixels(metrics.heightPixels);

        isSupportFlashlight = isSupportFlashlight();
    }
    /**
     * Scans the system features and returns true at the first one whose name is the camera-flash
     * feature; a null or empty list, or no match, gives false, and null entries are skipped.
     */
    private boolean isSupportFlashlight(){
        PackageManager pm =  getNativeContext().getPackageManager();
        FeatureInfo[] featuite = pm.getSystemAvailableFeatures();
        boolean flag = false;
        if ((featuite == null)||(featuite.length == 0)){
            return false;
        }
        for (FeatureInfo fe : featuite) {
            if (fe != null) {
                if (PackageManager.FEATURE_CAMERA_FLASH.equals(fe.name)) {
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }
    @AjxMethod(value = "getBatteryLevel",invokeMode = "sync")
    public int getBatteryState(final JsFunctionCallback callback) {
        // Passing a null receiver only fetches the last sticky battery intent without registering
        // anything, so the level is available at once, even on the first call.
        Intent intent = getNativeContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // Only the first non-null callback starts a receiver; later calls keep the existing
        // receiver with its original callback, so a callback passed afterwards is not notified.
        if (callback!=null && mBatteryStateReceiver==null){
            mBatteryStateReceiver = new BatteryStateReceiver(callback);
            mBatteryStateReceiver.register(getNativeContext());
        }
        // Integer percent is level times 100 divided by scale: level 45 and scale 100 give 45,
        // level 7 and scale 8 give 87; a missing intent gives 0.
        return intent == null ? 0 : intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) * 100
                / intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
    }

    @AjxMethod(value = "getScreenOn",invokeMode = "sync")
    public boolean getScreenOn() {
        // True only when the keep-screen-on bit is set in the window flags; the native context
        // must be an Activity or the cast throws.
        return (((Activity) getNativeContext()).getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                == WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
    }

    @AjxMethod(value = "getWindowBrightness",invokeMode = "sync")
    public int getWindowBrightness(final JsFunctionCallback callback) {
        // Uses the Activity from the bundle context provider rather than the native context, and
        // returns -1 when either the activity component or its Activity is absent.
        final ActivityComponent activityContext = ServiceLocator.getService(BundleContextProvider.class).getActivityContext();
        if (activityContext == null) {
            return -1;
        }
        final Activity activity = activityContext.getActivity();
        if (activity == null) {
            return -1;
        }
        return DeviceControls.getScreenBrightnessPercent(activity);
    }

    /**
     * Created at most once per module by getBatteryState and unregistered in onModuleDestroy.
     */
    private BatteryStateReceiver mBatteryStateReceiver = null;
    /**
     * Forwards battery-changed broadcasts to the script callback as an integer percentage,
     * computed the same way as getBatteryState.
     */
    public static class BatteryStateReceiver extends BroadcastReceiver{
        public final JsFunctionCallback callback;
        public BatteryStateReceiver(JsFunctionCallback callback) {
            this.callback = callback;
        }

        public void register(Context context) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_BATTERY_CHANGED);
            // Any failure to register or unregister is swallowed, so unregistering a receiver that
            // never registered does not throw.
            try {
                context.registerReceiver(this, filter);
            } catch (Throwable t) {
            }
        }
        public void unregister(Context context){
            try {
                context.unregisterReceiver(this);
            } catch (Throwable t) {
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), Intent.ACTION_BATTERY_CHANGED)) {
                int level = intent.getExtras().getInt("level");
                int scale = intent.getExtras().getInt("scale");
                int pct = level * 100 / scale;
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                boolean charging = (status == BatteryManager.BATTERY_STATUS_CHARGING) || (status == BatteryManager.BATTERY_STATUS_FULL) ||
                        (status == BatteryManager.BATTERY_STATUS_DISCHARGING) || (status == BatteryManager.BATTERY_STATUS_NOT_CHARGING) ||
                        (status == BatteryManager.BATTERY_STATUS_UNKNOWN);
                if (charging) {
                    if (callback != null) {
                        callback.callback(pct);
                    }
                }
            }
        }
    }



    @Override
    public void onModuleDestroy() {
        super.onModuleDestroy();
        // Stops the battery receiver; the field stays set, so a later getBatteryState on this
        // instance will not start a new receiver.
        if (mBatteryStateReceiver!=null){
            mBatteryStateReceiver.unregister(getNativeContext());
        }
    }

    @AjxMethod("resetWindowBrightness")
    public void resetWindowBrightness() {
        // Same Activity lookup as getWindowBrightness; does nothing when no Activity is available.
        final ActivityComponent activityContext = ServiceLocator.getService(BundleContextProvider.class).getActivityContext();
        if (activityContext == null) {
            return;
        }
        final Activity activity = activityContext.getActivity();
        if (activity == null) {
            return;
        }
        DeviceControls.resetScreenBrightness(activity);
    }

    @AjxMethod("setScreenOn")
    public void setScreenOn(boolean enable) {
        // Records the requested state in the engine and sets or clears the keep-screen-on window
        // flag, which is the bit getScreenOn reads back.
        Activity activity = (Activity) getNativeContext();
        if (enable) {
            AjxEngine.getInstance().setScreenOnState(ToggleState.ON);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            AjxEngine.getInstance().setScreenOnState(ToggleState.OFF);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @AjxMethod("setWindowBrightness")
    public void setWindowBrightness(int value) {
        final ActivityComponent activityContext = ServiceLocator.getService(BundleContextProvider.class).getActivityContext();
        if (activityContext == null) {
            return;
        }
        final Activity activity = activityContext.getActivity();
        if (activity == null) {
            return;
        }
        DeviceControls.setScreenBrightnessPercent(activity, value);
    }

    @AjxMethod(value = "getOrientation", invokeMode = "sync")
    public int getOrientation() {
        // A helper value of 2 is reported as 1; every other value is reported as 0.
        return (OrientationHelper.getInstance().getOrientation() == 2) ? 1 : 0;
    }

    @AjxMethod(value = "is24HourFormat", invokeMode = "sync")
    public boolean is24HourFormat() {
        return DateFormat.is24HourFormat(getNativeContext());
    }

    @AjxMethod("vibrate")
    public void vibrate(String type) {
        // The type string is passed unchanged to DeviceControls.vibrateFromJson, which decides how
        // it is read.
        DeviceControls.vibrateFromJson(getNativeContext(), type);
    }
}
