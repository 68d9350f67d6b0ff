/*
 * Shows a web page in a full-screen dialog with its own title and close button. The constructor
 * sets up the layout and window, embeds a WebPageView that fills the container, feeds page titles
 * into the title text and starts loading the URL. Back presses and the close button both step back
 * through web history first and dismiss the dialog only when no history is left. Stopping the
 * dialog destroys the web view.
 */
package app.web;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import app.res.ResIds;
import app.res.ResLayouts;
import app.res.ResStyles;
import app.webapi.WebViewDialogContract;

/**
 * page展示(Dialog的方式)
 */
public class WebViewDialog extends Dialog implements WebViewDialogContract {
    public final AppCompatTextView titleView;
    public final WebPageView webContainer;

    public WebViewDialog(Activity activity, String loadUrl) {
        super(activity);
        // Window features must be requested before setContentView, so this call comes first.
        requestWindowFeature(1);
        setCancelable(true);
        setOwnerActivity(activity);
        setContentView(ResLayouts.webViewDialog);
        configureWindow();
        View closeButton = findViewById(ResIds.closeButton);
        this.titleView = (AppCompatTextView) findViewById(ResIds.titleText);

        closeButton.setOnClickListener(view -> onCloseClick(view));
        ViewGroup webContainerView = (FrameLayout) findViewById(ResIds.webContainer);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
        this.webContainer = new WebPageView(getContext());
        webContainerView.addView(this.webContainer.getRootView(), lp);
        this.webContainer.setTitleListener(title -> setTitleText(title));
        this.webContainer.loadPage(loadUrl);
    }

    public final void setTitleText(String title) {
        // A null or empty title clears the text instead of building spans over a zero-length
        // range.
        if (TextUtils.isEmpty(title)) {
            this.titleView.setText("");
            return;
        }
        SpannableString spString = new SpannableString(title);
        //设置字号
        spString.setSpan(new AbsoluteSizeSpan(17, true), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置粗体
        spString.setSpan(new StyleSpan(1), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.titleView.setText(spString);
    }

    public final void configureWindow() {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // 充满屏幕
        layoutParams.width = -1;
        layoutParams.height = -1;
        getWindow().setAttributes(layoutParams);
        // A background of -1 is opaque white as an ARGB int, and a dim amount of 0 leaves the
        // content behind the dialog undimmed.
        getWindow().setBackgroundDrawable(new ColorDrawable(-1));
        getWindow().setDimAmount(0f);
        getWindow().setWindowAnimations(ResStyles.dialogAnimation);
    }

    public void onBackPressed() {
        if (this.webContainer.canGoBack()) {
            this.webContainer.goBack();
        } else {
            dismiss();
        }
    }

    public void onStop() {
        super.onStop();
        this.webContainer.destroy();
    }

    private void onCloseClick(View view) {
        // Because this goes through onBackPressed, the close button also goes back a page while
        // history exists instead of closing the dialog.
        onBackPressed();
    }
}
