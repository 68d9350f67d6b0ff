/*
 * Base for the privacy consent panel shown on the splash screen. The constructor inflates the
 * subclass layout into the given container, and setupViews then colors the buttons from AppInfo
 * strings, fills the content text and wires the click handlers. Agree and reject clicks go to the
 * PrivacyCallback, the detail and cancel buttons swap which panel and button row are visible, and
 * the two links open a web dialog built from an agreement URL. While a dialog is showing no second
 * one is opened, and dismissDialog lets the back key close it.
 */
package app.splash2;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import app.info.AppInfo;

import service.ServiceLocator;

import app.webapi.WebViewDialogContract;
import app.webapi.WebViewHost;

public abstract class BasePrivacyView {

    public final Activity activity;
    public final ViewGroup container;
    public final PrivacyCallback callback;
    public final AppInfo context;

    /**
     * The last dialog created by showDialog; it is null until a link is first tapped.
     */
    public WebViewDialogContract dialog;

    public BasePrivacyView(Activity activity, ViewGroup parent,
        AppInfo context, PrivacyCallback callback) {
        this.activity = activity;
        this.container = parent;
        this.callback = callback;
        this.context = context;

        // This runs inside the base constructor, so getLayoutId is called before any subclass
        // field is assigned and must not rely on one.
        LayoutInflater.from(activity).inflate(getLayoutId(), parent, true);
    }

    public abstract int getLayoutId();

    public abstract String getTitleText();

    /**
     * Must be called after construction because it looks up the views the constructor inflated; it
     * ends by binding clicks, so the buttons respond only once this has run.
     */
    public void setupViews() {
        String btnColor = context.getString("BTN_COLOR");
        String btnTextColor = context.getString("BTN_TEXT_COLOR");

        // 主题色按钮
        int primaryBtnColor = parseColorOr(btnColor, 0xFF0000FF);
        // One drawable instance backs both the agree and detail buttons, so a change to it shows
        // on both.
        GradientDrawable primaryBg = new GradientDrawable();
        primaryBg.setShape(GradientDrawable.RECTANGLE);
        primaryBg.setColor(primaryBtnColor);
        primaryBg.setStroke(1, primaryBtnColor);
        primaryBg.setCornerRadius(6f);

        AppCompatTextView agreeBtn = container.findViewById(IdRes.agreeButton);
        AppCompatTextView detailBtn = container.findViewById(IdRes.detailButton);
        int primaryTextColor = parseColorOr(btnTextColor, 0xFFFFFFFF);

        agreeBtn.setBackground(primaryBg);
        agreeBtn.setTextColor(primaryTextColor);
        detailBtn.setBackground(primaryBg);
        detailBtn.setTextColor(primaryTextColor);

        // 描边按钮
        GradientDrawable grayBg = new GradientDrawable();
        grayBg.setShape(GradientDrawable.RECTANGLE);
        grayBg.setColor(container.getResources().getColor(ColorRes.agreementBackgroundColor));
        grayBg.setStroke(1, Color.parseColor("#8E9299"));
        grayBg.setCornerRadius(6f);

        AppCompatTextView cancelBtn = container.findViewById(IdRes.cancelButton);
        AppCompatTextView rejectBtn = container.findViewById(IdRes.rejectButton);

        cancelBtn.setBackground(grayBg);
        rejectBtn.setBackground(grayBg);

        // 内容区域
        TextView contentText = container.findViewById(IdRes.contentText);
        contentText.setText(Html.fromHtml(getHtmlText()));

        bindClicks();
    }

    /**
     * Returns fallback for null or empty input and for any string Color.parseColor rejects. For
     * example, "#FF0000" yields opaque red, while "#12" throws and yields fallback.
     */
    public int parseColorOr(String color, int fallback) {
        int bgColor = fallback;
        if (TextUtils.isEmpty(color)) {
            return bgColor;
        }

        int btnColor = bgColor;
        try {
            bgColor = Color.parseColor(color);
        } catch (Exception ignored) {
            bgColor = btnColor;
        }
        return bgColor;
    }

    public void bindClicks() {
        container.findViewById(IdRes.cancelButton).setOnClickListener(this::onCancelDetail);
        container.findViewById(IdRes.agreeButton).setOnClickListener(this::onAgreeClick);
        container.findViewById(IdRes.privacyLink).setOnClickListener(this::onPrivacyClick);
        container.findViewById(IdRes.userAgreementLink).setOnClickListener(this::onUserAgreementClick);
        container.findViewById(IdRes.rejectButton).setOnClickListener(this::onRejectClick);
        container.findViewById(IdRes.detailButton).setOnClickListener(this::onShowDetail);
    }

    /**
     * True shows the main panel and main button row and hides the detail pair; false does the
     * reverse. The detail button passes true and the cancel button passes false.
     */
    public void setButtonsVisible(boolean expanded) {
        int visible = View.VISIBLE;
        int mainVisibility = expanded ? visible : View.GONE;
        int detailVisibility = expanded ? View.GONE : visible;
        container.findViewById(IdRes.detailPanel).setVisibility(detailVisibility);
        container.findViewById(IdRes.detailButtonRow).setVisibility(detailVisibility);
        container.findViewById(IdRes.mainPanel).setVisibility(mainVisibility);
        container.findViewById(IdRes.mainButtonRow).setVisibility(mainVisibility);
    }

    /**
     * The content HTML is the subclass title text, which setupViews passes through Html.fromHtml.
     */
    public final String getHtmlText() {
        return getTitleText();
    }

    public final void showUserAgreement() {
        showDialog(true);
    }

    public final void showPrivacyAgreement() {
        showDialog(false);
    }

    /**
     * Joins the H5_HOST and EID config strings into the agreement page address. With host H and id
     * E, the user agreement gives H/h5/common/agreement/index.html?tenantId=E&code=userAgreement.
     */
    public final String agreementUrl(boolean isUserAgreement) {
        String baseUrl = context.getString("H5_HOST");
        String eid = context.getString("EID");
        String code = isUserAgreement ? "userAgreement" : "privacyAgreement";
        return new StringBuilder(baseUrl).append("/h5/common/").append("agreement/index.html?tenantId=")
            .append(eid).append("&code=").append(code).toString();
    }

    /**
     * Returns true only when a dialog was open and has now been closed, which lets the back key be
     * consumed by it.
     */
    public boolean dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            return true;
        }
        return false;
    }

    public interface PrivacyCallback {

        void onReject();

        void onAgree();
    }

    private void onCancelDetail(View v) {
        setButtonsVisible(false);
    }

    private void onAgreeClick(View v) {
        callback.onAgree();
    }

    private void onPrivacyClick(View v) {
        showPrivacyAgreement();
    }

    private void onUserAgreementClick(View v) {
        showUserAgreement();
    }

    private void onRejectClick(View v) {
        callback.onReject();
    }

    private void onShowDetail(View v) {
        setButtonsVisible(true);
    }

    /**
     * A tap while a dialog is showing is ignored; otherwise a new dialog is created and replaces
     * the previous reference.
     */
    public void showDialog(boolean isUser) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        dialog = ServiceLocator.get(WebViewHost.class)
            .createWebViewDialog(activity, agreementUrl(isUser));
        dialog.show();
    }
}
