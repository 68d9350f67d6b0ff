/*
 * Internal per-page contract driven by PageContainer. If handleCreate returns false or
 * handleCreateView returns null, create calls handleDestroy and gives up, and animateRemove uses
 * getView for the view it slides back in.
 */
package com.normerio.raffaele.pages.framework;

import android.view.View;
import android.view.ViewGroup;

interface IHostPage {
    boolean handleCreate(ParamsForStart startParams);

    void handleDestroy();

    View handleCreateView(ViewGroup container);

    void handleStart(boolean fromNewParams, boolean topOfStack);

    void handleStop();

    void handleResume();

    void handlePause();

    int handleBackPressed();

    boolean isTransparent();

    void handleResult(int requestCode, int resultCode, PageParams params);

    View getView();
}
