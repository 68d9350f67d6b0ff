/*
 * Supplies a modal view layer that inflates one fixed layout in its constructor and gives that
 * view to the layer framework at the splash alert priority. When the layer is created, it reads an
 * "id" from the page bundle, and that id then serves as the layer's string form. A null bundle
 * makes the layer finish at once. The layer does not take back presses.
 */
package com.normerio.raffaele.theme;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.normerio.raffaele.pages.fragmentcontainer.page.PageBundle;
import com.normerio.raffaele.pages.layer.AbsViewLayer;
import com.normerio.raffaele.pages.layer.LayerPriorityConst;
import com.normerio.raffaele.pages.mvp.MvpActivityContext;

import app.splash.LayoutRes;

public class SplashLayer extends AbsViewLayer {
    private View mView;
    private String mId;

    public SplashLayer(MvpActivityContext context) {
        super(context);
        initView();
    }

    private void handlePageBundle(PageBundle pageBundle) {
        if (pageBundle == null) {
            finish();
            return;
        }
        mId = pageBundle.getString("id");
    }

    @Override
    public void onCreate(Context context, PageBundle pageBundle) {
        super.onCreate(context, pageBundle);
        handlePageBundle(pageBundle);
    }

    @Override
    public String toString() {
        // Falls back to the default object string when no id is set, for example when the bundle
        // has no "id" entry.
        return TextUtils.isEmpty(mId) ? super.toString() : mId;
    }

    private void initView() {
        mView =
                LayoutInflater.from(mContext)
                        .inflate(LayoutRes.resourceId, null);
    }

    @Override
    public int getPriority() {
        return LayerPriorityConst.ALERT_SPLASH;
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public boolean isHandleBackPressed() {
        return false;
    }

    @Override
    public boolean isModel() {
        return true;
    }
}
