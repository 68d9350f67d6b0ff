/*
 * Static helpers for the torch, window brightness and vibration. The torch path finds the first
 * back-facing camera with a flash and switches its torch mode. Brightness is set per Activity
 * window as a 0–1 float and read back as a rounded percent, falling back to the system setting.
 * Continuous vibration runs a repeating pattern, and a scheduled task cancels it after the given
 * seconds unless a newer continuous call has started. vibrateFromJson maps JSON fields onto
 * vibrate.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

import scheduler.TaskScheduler;

/**
 * 设备控制工具类 - 包含闪光灯、亮度、震动
 */
public abstract class DeviceControls {

    // ========== 闪光灯控制 ==========

    /**
     * 控制闪光灯开关
     * @param context 上下文
     * @param isOn true=打开，false=关闭
     */
    public static void setFlashlight(Context context, boolean isOn) {
        // Drops the boolean result, so callers cannot tell whether the torch changed.
        setTorchMode(context, isOn);
    }

    /**
     * Returns false when there is no camera service, no back camera with a flash, or setTorchMode
     * throws; returns true only after the call succeeds.
     */
    public static boolean setTorchMode(Context context, boolean enable) {
        CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        if (cameraManager == null) {
            return false;
        }

        String cameraId = findFlashCameraId(cameraManager);
        if (cameraId == null) {
            return false;
        }

        try {
            cameraManager.setTorchMode(cameraId, enable);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns the first id, in getCameraIdList order, whose camera reports a flash and faces back.
     * It returns null for a null manager, when no camera qualifies, or when camera access fails;
     * that failure is printed only if DebugLog.enabled is set.
     */
    public static String findFlashCameraId(CameraManager manager) {
        if (manager == null) return null;
        try {
            for (String id : manager.getCameraIdList()) {
                CameraCharacteristics characteristics = manager.getCameraCharacteristics(id);
                Boolean isFlashAvailable = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                if (isFlashAvailable != null && isFlashAvailable
                        && facing != null && facing == CameraCharacteristics.LENS_FACING_BACK) {
                    return id;
                }
            }
        } catch (CameraAccessException e) {
            DebugLog.logThrowable(e);
        }
        return null;
    }

    // ========== 屏幕亮度控制 ==========

    /**
     * 设置屏幕亮度（当前窗口生效）
     * @param activity 当前Activity
     * @param percent 亮度百分比 0-100
     */
    public static void setScreenBrightnessPercent(Activity activity, int percent) {
        // Clamps before dividing, so 150 becomes 100 and a brightness of 1.0f, and -5 becomes
        // 0.0f.
        if (percent < 0) percent = 0;
        if (percent > 100) percent = 100;

        float brightness = percent / 100.0f;
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.screenBrightness = brightness;
        window.setAttributes(lp);
    }

    /**
     * 获取当前屏幕亮度（当前窗口）
     * @return 亮度百分比 0-100
     */
    public static int getScreenBrightnessPercent(Activity activity) {
        float brightness = activity.getWindow().getAttributes().screenBrightness;
        if (brightness < 0) {
            // 使用系统亮度
            return getSystemBrightnessPercent(activity);
        }
        // Rounds half up: a window value of 0.456f gives 45.6 + 0.5 = 46.1, truncated to 46.
        return (int) (brightness * 100 + 0.5f);
    }

    /**
     * 获取系统屏幕亮度
     * @return 亮度百分比 0-100
     */
    public static int getSystemBrightnessPercent(Context context) {
        try {
            int systemBrightness = Settings.System.getInt(
                    context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
            // Scales the setting from 0–255: 128 gives 50.2 + 0.5, truncated to 50. A missing
            // setting or any other exception gives 0.
            return (int) (systemBrightness * 100f / 255 + 0.5f);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 还原系统屏幕亮度
     */
    public static void resetScreenBrightness(Activity activity) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.screenBrightness = -1; // -1表示跟随系统
        window.setAttributes(lp);
    }

    // ========== 震动控制 ==========

    private static final AtomicInteger sVibrateGeneration = new AtomicInteger();

    /**
     * 震动
     * @param context 上下文
     * @param duration 震动时长（秒），仅用于循环震动
     * @param isContinuous true=持续震动，false=停止震动
     * @param isStrong true=间隔200ms的震动模式，false=间隔500ms的震动模式
     */
    public static void vibrate(Context context, int duration, boolean isContinuous, boolean isStrong) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            if (isContinuous) {
                // 持续震动
                long[] pattern = isStrong ? new long[]{200, 400} : new long[]{500, 400};

                // Each pattern is off-time then on-time, so {200, 400} waits 200 ms and vibrates
                // 400 ms. Repeat index 0 in both branches loops it until cancelled.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    VibrationEffect effect = VibrationEffect.createWaveform(pattern, 0);
                    vibrator.vibrate(effect);
                } else {
                    vibrator.vibrate(pattern, 0);
                }

                // 指定时间后停止
                final int generation = sVibrateGeneration.incrementAndGet();
                // Each continuous call takes a new generation number, and the delayed task cancels
                // only if no later continuous call has raised it, so an older timer cannot cut a
                // newer vibration short. A stop call leaves the number unchanged, so an earlier
                // pending timer still fires cancel.
                TaskScheduler.getInstance().schedule(() -> {
                    if (sVibrateGeneration.get() == generation) vibrator.cancel();
                }, duration, TimeUnit.SECONDS);
            } else {
                // 停止震动
                vibrator.cancel();
            }
        }
    }

    /**
     * 震动（从JSON参数）
     * @param context 上下文
     * @param paramsJson JSON参数: {type:1, vibrateHF:1, vibrateTimeOut:3}
     */
    public static void vibrateFromJson(Context context, String paramsJson) {
        if (context == null || TextUtils.isEmpty(paramsJson)) return;

        try {
            JSONObject json = new JSONObject(paramsJson);
            // type 1 means continuous and any other value stops vibration. vibrateHF 1 sets
            // isStrong, and vibrateTimeOut defaults to 5 seconds.
            boolean isContinuous = json.optInt("type", 0) == 1;
            boolean isStrong = json.optInt("vibrateHF", 0) == 1;
            int duration = json.optInt("vibrateTimeOut", 5);

            vibrate(context, duration, isContinuous, isStrong);
        } catch (JSONException e) {
        }
    }
}
