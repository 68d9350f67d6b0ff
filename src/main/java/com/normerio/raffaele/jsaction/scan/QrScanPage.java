/*
 * Scanner page that runs the camera through a ZXingView, passes the first non-empty QR text to a
 * callback taken from the page arguments, then closes. onCreate binds the close, flash and album
 * buttons and makes the page the scan delegate. onStart starts the camera and scanning, onStop
 * turns the flash off and stops the camera, and onDestroy releases the view. When an image is
 * picked from the album, its file goes to the same view, and the result comes back through
 * onScanQRCodeSuccess just as a camera scan does.
 */
package com.normerio.raffaele.jsaction.scan;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.normerio.raffaele.common.ui.alert.AlertViewLayer;
import com.normerio.raffaele.pages.fragmentcontainer.page.AbstractBasePage;
import com.normerio.raffaele.picker.interfaces.bean.MediaItemBean;

import scanres.ScanDrawables;
import scanres.ScanIds;
import scanres.ScanLayouts;
import scanres.ScanStrings;
import app.picker2.MediaBridge;
import app.qrscan.QrScanPresenter;

import callback.ActionSheetCallback;

import service.ServiceLocator;

public class QrScanPage extends AbstractBasePage<QrScanPresenter> implements QRCodeView.Delegate, View.OnClickListener {
    public static final String KEY_CALLBACK = "callback";
    public ZXingView mZXView;
    private Context mContext;
    private AppCompatImageView flashLight;
    /**
     * Tracks whether the torch is lit. switchFlash flips this flag and sets the matching icon, so
     * the flag and the icon stay in step.
     */
    private boolean isFlashOn = false;
    /**
     * Set by onPageViewCreated from the arguments under KEY_CALLBACK. A successful scan uses it
     * without a null check, so it must be set before a result arrives.
     */
    private ActionSheetCallback mJsCallback;


    @Override
    public QrScanPresenter createPresenter() {
        return new QrScanPresenter(this);
    }


    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        mContext = context;
        setContentView(ScanLayouts.qrScanPage);
        mZXView = (ZXingView) findViewById(ScanIds.scanView);
        flashLight = (AppCompatImageView) findViewById(ScanIds.flashLight);
        TextView album = (TextView) findViewById(ScanIds.album);
        ((AppCompatImageView) findViewById(ScanIds.close)).setOnClickListener(this);
        flashLight.setOnClickListener(this);
        album.setOnClickListener(this);
        mZXView.setDelegate(this);

    }

    @Override
    public void onStart() {
        super.onStart();
        mZXView.startCamera();
        mZXView.startSpotAndShowRect();
    }

    @Override
    public void onStop() {
        // Turning the torch off through switchFlash also resets isFlashOn and the icon, so a
        // restarted page shows the off state.
        if (isFlashOn) {
            switchFlash();
        }
        mZXView.stopCamera();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        mZXView.stopCamera();
        mZXView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onHardwareBack() {
        super.onHardwareBack();
        finish();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        // An empty result keeps the page open and shows a tip. Both ways out of that dialog call
        // mZXView.startSpot() before closing it.
        if (TextUtils.isEmpty(result)) {
            showTipDialog(mContext.getString(ScanStrings.tipMessage), mContext.getString(ScanStrings.tipButton));
        } else {
            mJsCallback.onResult(result);
            finish();
        }

    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        // The button appears in the dark. In the light it stays visible while the torch is on, so
        // the torch can still be switched off; otherwise the button is hidden.
        if (isDark) {
            flashLight.setVisibility(View.VISIBLE);
        } else {
            if (isFlashOn) {
                flashLight.setVisibility(View.VISIBLE);
            } else {
                flashLight.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onScanQRCodeOpenCameraError() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ScanIds.album) {//相册
            toAlbum();
        } else if (v.getId() == ScanIds.flashLight) {//切换闪光灯
            switchFlash();
        } else if (v.getId() == ScanIds.close) {//关闭
            finish();
        }
    }

    /**
     * Builds the dialog on the page's activity context and starts its entry animation right after
     * showing it.
     */
    private void showTipDialog(String message, String buttonText) {
        AlertViewLayer dialog =
                new AlertViewLayer.Builder(mContext).setMessage(message)
                        .setNegativeButton(buttonText,
                                (alertView, position) -> {
                                    mZXView.startSpot();
                                    alertView.finish();
                                })
                        .setOnBackClickListener(
                                (alertView, position) -> {
                                    mZXView.startSpot();
                                    alertView.finish();
                                }).create(getMvpActivityContext());
        dialog.show();
        dialog.startAnimation();
    }


    private void switchFlash() {
        if (isFlashOn) {
            mZXView.closeFlashlight();
            flashLight.setImageResource(ScanDrawables.flashOff);
        } else {
            mZXView.openFlashlight();
            flashLight.setImageResource(ScanDrawables.flashOn);
        }
        // The flag is flipped after the call, so the branch above acts on the old state: on turns
        // off, off turns on.
        isFlashOn = !isFlashOn;
    }

    private void toAlbum() {
        MediaBridge mediaBridge = ServiceLocator.getService(MediaBridge.class);
        mediaBridge.pickImage(null, (resultCode, selectedMedia) -> {
            // result code 1 means nothing was picked
            if (resultCode == 1 || selectedMedia.isEmpty()) {
                return;
            }
            // Only the first selected item is used, and its file is passed to mZXView.
            mZXView.startSpotAndShowRect();
            mZXView.decodeQRCode(((MediaItemBean) selectedMedia.get(0)).getFile());
        });
    }

    public void onPageViewCreated() {
        // Reads the object stored under KEY_CALLBACK and casts it to ActionSheetCallback, so the
        // caller must have stored that type.
        mJsCallback = (ActionSheetCallback) getArguments().getObject(KEY_CALLBACK);
    }
}
