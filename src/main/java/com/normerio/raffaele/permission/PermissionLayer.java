/*
 * Shows a modal view layer whose title and description text come from the page bundle. The layout
 * is inflated in the constructor, so the text views already exist when onCreate fills them from
 * the bundle keys "id", "title" and "desc". The root container gets a top margin equal to the
 * safe-area top inset. The bundle id also serves as the layer's string form.
 */
package com.normerio.raffaele.permission;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import permission.IconResources;
import permission.LayoutResources;

import com.normerio.raffaele.pages.fragmentcontainer.page.PageBundle;
import com.normerio.raffaele.pages.layer.AbsViewLayer;
import com.normerio.raffaele.pages.mvp.MvpActivityContext;

import service.ServiceLocator;

import app.safearea.api.SafeAreaProvider;

public class PermissionLayer extends AbsViewLayer {

    /**
     * 权限管理标识
     */
    private String mId;

    private View mView;
    private TextView mTvTitle;
    private TextView mTvDesc;

    public PermissionLayer(MvpActivityContext mvpActivityContext) {
        super(mvpActivityContext);
        // The views must exist before onCreate calls handlePageBundle and before getView returns
        // mView, so inflation is done here.
        initView();
    }

    private void initView() {
        mView = LayoutInflater.from(mContext).inflate(LayoutResources.layer, null);
        ConstraintLayout root = mView.findViewById(IconResources.container);
        mTvTitle = mView.findViewById(IconResources.title);
        mTvDesc = mView.findViewById(IconResources.desc);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) root.getLayoutParams();
        SafeAreaProvider safeArea = ServiceLocator.getService(SafeAreaProvider.class);
        // The root container is pushed down by the top inset reported by the SafeAreaProvider
        // service.
        layoutParams.topMargin = safeArea.getSafeArea().top;
        root.setLayoutParams(layoutParams);

    }

    @Override
    public void onCreate(Context context, PageBundle pageBundle) {
        super.onCreate(context, pageBundle);
        handlePageBundle(pageBundle);
    }

    private void handlePageBundle(PageBundle pageBundle) {
        if (pageBundle == null) {
            // Without a bundle there is no text to show, so the layer finishes at once and leaves
            // the text views unset.
            finish();
            return;
        }
        // The id is stored only for toString; missing keys leave it null, which toString treats as
        // empty.
        mId = pageBundle.getString("id");
        mTvTitle.setText(pageBundle.getString("title"));
        mTvDesc.setText(pageBundle.getString("desc"));
    }


    @Override
    public boolean isModel() {
        return true;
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
    public int getPriority() {
        return 100000;
    }

    @Override
    public String toString() {
        // When an id was supplied it becomes the string form, otherwise the inherited toString is
        // used.
        if (TextUtils.isEmpty(mId)) return super.toString();
        else return mId;
    }
}
