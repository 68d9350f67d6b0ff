/*
 * Contract a page implements: attach supplies the IPageFramework, Context, LayoutInflater and a
 * custom object, and further callbacks cover lifecycle, results, new parameters and back presses,
 * for whose int answer BACK_PRESS_NONE (0) and BACK_PRESS_HANDLED (1) are defined.
 */
package com.normerio.raffaele.pages.framework;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface IPageController {
    int BACK_PRESS_NONE = 0;
    int BACK_PRESS_HANDLED = 1;

    void attach(IPageFramework framework, Context context, LayoutInflater inflater,
                Object custom);

    void onStart();

    void onStop();

    void onCreate(PageParams params);

    void onDestroy();

    View onCreateView(ViewGroup container);

    void onResume();

    void onPause();

    void onPageResult(int requestCode, int resultCode, PageParams params);

    void onNewParams(PageParams params);

    int onBackPressed();
}
