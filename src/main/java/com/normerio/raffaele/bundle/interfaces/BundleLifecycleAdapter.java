/*
 * Gives every BundleLifecycle callback an empty body, so subclasses override only the ones they
 * need. A few callbacks also keep state: the app component from onBeforeAppCreate, the activity
 * component from onMainViewCreate until onMainViewDestroy, a foreground flag, and a per-instance
 * request-code base. Subclasses that override those callbacks must call super, or the matching
 * fields stay unset.
 */
package com.normerio.raffaele.bundle.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import app.inject.ActivityComponent;
import app.inject.AppComponent;

public abstract class BundleLifecycleAdapter implements BundleLifecycle {

    protected AppComponent mAppContext;

    /**
     * Non-null only between onMainViewCreate and onMainViewDestroy. Outside that window it is
     * null.
     */
    protected ActivityComponent mActivityContext;

    /**
     * Starts true and is toggled only by onAppForeground and onAppBackground.
     */
    protected boolean isAppInForeground = true;

    private static final int RANGE_REQUEST_CODE = 10000;

    protected int mBaseRequestCode;

    /**
     * Static, so it is shared by every adapter instance and holds the next unassigned base. It
     * starts at 0.
     */
    private static int BASE_REQUEST_CODE;

    @Override
    public void onBeforeAppCreate(AppComponent appContext) {
        mAppContext = appContext;
        // Each call claims the current shared base and moves the shared value on by 10000. Three
        // components created in turn get bases 0, 10000 and 20000.
        mBaseRequestCode = BASE_REQUEST_CODE;
        BASE_REQUEST_CODE = mBaseRequestCode + RANGE_REQUEST_CODE;
    }

    @Override
    public void onAppCreate(AppComponent appContext) {

    }

    @Override
    public void onBeforeSplashCreate(Activity splashActivity) {

    }

    @Override
    public void onSplashCreate(ActivityComponent activityContext) {

    }

    @Override
    public boolean onSplashBackPressed() {
        return false;
    }

    @Override
    public void onSplashDestroy() {

    }

    @Override
    public void onBeforeMainViewCreate(Activity mainActivity) {

    }

    @Override
    public void onMainViewCreate(ActivityComponent activityContext) {
        mActivityContext = activityContext;
    }

    @Override
    public void onMainViewStart() {

    }

    @Override
    public void onMainViewResume() {

    }

    @Override
    public void onMainViewPause() {

    }

    @Override
    public void onMainViewStop() {

    }

    @Override
    public boolean onMainViewBackPressed() {
        return false;
    }

    @Override
    public void onMainViewDestroy() {
        mActivityContext = null;
    }

    @Override
    public void onComponentAction(BundleLifecycle sender, String action, Bundle args) {

    }

    @Override
    public void onAgreePrivacy() {

    }

    @Override
    public void onRejectPrivacy() {

    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onTrimMemory(int level) {
    }

    @Override
    public void onMainViewNewIntent(Intent intent) {

    }

    @Override
    public void onMainViewResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onAppForeground() {
        isAppInForeground = true;
    }

    @Override
    public void onAppBackground() {
        isAppInForeground = false;
    }

    @Override
    public void onTerminate() {

    }
}
