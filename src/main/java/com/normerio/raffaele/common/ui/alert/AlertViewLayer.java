/*
 * A modal alert layer that shows an AlertView and decides how the back key behaves. Builder
 * gathers the title, message, buttons, items and cancel flag into AlertParams, plus the back and
 * confirm listeners. create builds the layer first, then the view bound to it, attaches the view,
 * applies the params to the view's helper and finally sets up the view. On back, the back listener
 * is told first, and the layer closes only when it is cancelable.
 */
package com.normerio.raffaele.common.ui.alert;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normerio.raffaele.common.ui.alert.AlertController.AlertParams;
import com.normerio.raffaele.pages.layer.AbsViewLayer;
import com.normerio.raffaele.pages.layer.LayerPriorityConst;
import com.normerio.raffaele.pages.mvp.MvpActivityContext;

import pdfview.ConvertUtils;
import resources.DrawableIds;
import resources.ViewIds;

import app.alert.AlertItemListener;
import app.alert.AlertView;

public class AlertViewLayer extends AbsViewLayer {

    /**
     * Set only through attachView. getView may return null before then, and setListButtonsStyle
     * and startAnimation would fail.
     */
    private AlertView mAlertView;

    private AlertItemListener mOnBackClickListener;

    /**
     * Defaults to false, so a bare layer stays open on back until setCancelable(true) is called.
     */
    private boolean mCancelable = false;

    public AlertViewLayer(MvpActivityContext mvpActivityContext) {
        super(mvpActivityContext);
    }

    /**
     * Static entry point to the private setter, used by Builder.create right after the view is
     * built.
     */
    public static void attachView(AlertViewLayer layer, AlertView alertView) {
        layer.setView(alertView);
    }

    private void setView(AlertView mAlertView) {
        this.mAlertView = mAlertView;
    }

    /**
     * 覆盖返回键方法
     *
     * @return 执行返回操作是true
     */
    @Override
    public boolean onBackPressed() {
        if (mOnBackClickListener != null) {
            // The listener gets the value -5 before any finish, so it runs even when the layer
            // stays open.
            mOnBackClickListener.onItemClick(this, -5);
        }
        if (mCancelable) {
            finish();
        }
        // Returns true in every case, including when the layer was not finished.
        return true;
    }

    /**
     * 设置列表按钮样式
     */
    public void setListButtonsStyle() {
        ((TextView)mAlertView.findViewById(ViewIds.boldText)).getPaint().setFakeBoldText(true);
        mAlertView.findViewById(ViewIds.backgroundView).setBackgroundResource(DrawableIds.background);
        mAlertView.findViewById(ViewIds.hiddenView).setVisibility(View.GONE);
        // The cast requires the marginView's parent layout to be a LinearLayout, or a
        // ClassCastException is thrown.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)mAlertView.findViewById(
            ViewIds.marginView).getLayoutParams();
        // Negative margin: 15 dp converted to pixels by ConvertUtils with the view's context.
        layoutParams.bottomMargin = ConvertUtils.dpToPx(mAlertView.getContext(), -15);
    }

    @Override
    public int getPriority() {
        return LayerPriorityConst.ALERT_PRIORITY;
    }

    @Override
    public View getView() {
        return mAlertView;
    }

    public boolean isCancelable() {
        return mCancelable;
    }

    @Override
    public boolean isHandleBackPressed() {
        // Always true, matching onBackPressed, which also always returns true.
        return true;
    }

    @Override
    public boolean isModel() {
        return true;
    }

    public void setCancelable(boolean cancelable) {
        mCancelable = cancelable;
    }

    public void setOnBackClickListener(AlertItemListener alertItemListener) {
        mOnBackClickListener = alertItemListener;
    }

    public void startAnimation() {
        // Needs an attached view, since it goes through mAlertView.helper.
        mAlertView.helper.playAnimation();
    }

    public static class Builder {
        /**
         * Final and shared by every create call on this builder. The setters below write into it,
         * except the back listener, which is kept on the builder.
         */
        public final AlertParams params;
        public AlertItemListener backListener;
        public AlertItemListener confirmListener;

        public Builder(Context context) {
            params = new AlertParams(context);
        }

        public AlertViewLayer create(MvpActivityContext mvpActivityContext) {
            AlertViewLayer alertViewLayer = new AlertViewLayer(mvpActivityContext);

            // The layer must exist before the view, because AlertView takes the layer in its
            // constructor.
            AlertView alertView = new AlertView(this.params.context, alertViewLayer);
            AlertViewLayer.attachView(alertViewLayer, alertView);

            alertView.setListener(this.confirmListener);
            // Params are applied before setupView, so the view is built from the applied values.
            params.apply(alertView.helper);
            alertView.helper.setupView();
            alertViewLayer.setOnBackClickListener(this.backListener);
            // The cancel flag is copied at creation time. Calling setCancelable on the builder
            // later does not change layers already created.
            alertViewLayer.setCancelable(this.params.cancelable);

            return alertViewLayer;
        }

        public AlertViewLayer.Builder setItems(CharSequence[] items, AlertItemListener listener) {
            // Stores the caller's array reference itself.
            this.params.items = items;
            this.params.itemsListener = listener;
            return this;
        }

        public AlertViewLayer.Builder setNegativeButton(CharSequence charSequence, AlertItemListener listener) {
            this.params.negativeButtonText = charSequence;
            this.params.negativeButtonListener = listener;
            return this;
        }

        public AlertViewLayer.Builder setPositiveButton(CharSequence charSequence, AlertItemListener listener) {
            this.params.positiveButtonText = charSequence;
            this.params.positiveButtonListener = listener;
            return this;
        }

        public AlertViewLayer.Builder setCancelable(boolean flag) {
            this.params.cancelable = flag;
            return this;
        }

        public AlertViewLayer.Builder setMessage(CharSequence charSequence) {
            this.params.message = charSequence;
            return this;
        }

        public AlertViewLayer.Builder setOnBackClickListener(AlertItemListener alertItemListener) {
            this.backListener = alertItemListener;
            return this;
        }

        public AlertViewLayer.Builder setTitle(CharSequence charSequence) {
            this.params.title = charSequence;
            return this;
        }

    }
}
