/*
 * Exposes the screen's safe-area insets to scripts as the fields left, top, right and bottom.
 * Pixel values are converted with DimenUtil.pxToUnit. The constructor reads the current insets
 * from SafeAreaProvider and registers a listener. On each change, the fields are updated and the
 * stored script callback, if any, is called. The listener reaches the module only through a weak
 * reference, and onModuleDestroy unregisters it.
 */
package com.normerio.raffaele.safearea;

import android.graphics.Rect;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxField;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;

import app.safearea.api.SafeAreaProvider;

import java.lang.ref.WeakReference;

import ajxcontext.IAjxContext;

import service.ServiceLocator;

import app.ajx.util.DimenUtil;

/**
 * 安全区域模块
 *
 */
@AjxModule("ajx.safearea")
public class AjxModuleSafeArea extends AbstractModule {

    /**
     * A static nested class holding the module weakly, so the provider's registration alone does
     * not keep the module alive.
     */
    public static class SafeAreaListener implements app.safearea.api.SafeAreaListener {

        /**
         * A raw WeakReference, so get() returns Object and must be cast back to the module.
         */
        public final WeakReference areaRef;

        public SafeAreaListener(final AjxModuleSafeArea moduleSafeArea) {
            this.areaRef = new WeakReference(moduleSafeArea);
        }

        /**
         * 屏幕安全区域变化回调
         *
         * @param left Left   边距px
         * @param top Top      边距px
         * @param right Right   边距px
         * @param bottom Bottom 边距px
         */
        @Override
        public void onSafeAreaChanged(final int left, final int top, final int right, final int bottom) {
            final AjxModuleSafeArea safeArea = (AjxModuleSafeArea) this.areaRef.get();
            // Null means the module has already been collected, and the change is dropped.
            if (safeArea != null) {
                dispatchSafeAreaChanged(safeArea, left, top, right, bottom);
            }
        }
    }

    @AjxField("bottom")
    public int bottom;

    @AjxField("left")
    public int left;

    @AjxField("right")
    public int right;

    @AjxField("top")
    public int top;

    private JsFunctionCallback mJsFunctionCallback;

    private final SafeAreaListener mListener;

    public AjxModuleSafeArea(final IAjxContext context) {
        super(context);
        final Rect safeArea = ServiceLocator.get(SafeAreaProvider.class).getSafeArea();
        // The int cast drops any fraction, so a converted value of 2.75 becomes 2.
        this.left = (int) DimenUtil.pxToUnit(safeArea.left);
        this.top = (int) DimenUtil.pxToUnit(safeArea.top);
        this.right = (int) DimenUtil.pxToUnit(safeArea.right);
        this.bottom = (int) DimenUtil.pxToUnit(safeArea.bottom);
        // The listener is registered only after the initial fields are set, so a change event
        // cannot be overwritten by the initial read.
        this.mListener = new SafeAreaListener(this);
        ServiceLocator.get(SafeAreaProvider.class).registerSafeAreaChangedListener(this.mListener);
    }

    /**
     * Private; it is reached from the nested listener through the static dispatchSafeAreaChanged.
     */
    private void onSafeAreaChanged(final int left, final int top, final int right, final int bottom) {
        this.left = (int) DimenUtil.pxToUnit(left);
        this.top = (int) DimenUtil.pxToUnit(top);
        this.right = (int) DimenUtil.pxToUnit(right);
        this.bottom = (int) DimenUtil.pxToUnit(bottom);
        if (this.mJsFunctionCallback != null) {
            // The callback gets top, right, bottom, left. This differs from the left, top, right,
            // bottom order of the parameters.
            this.mJsFunctionCallback.callback(this.top, this.right, this.bottom, this.left);
        }
    }

    /**
     * 模块销毁
     */
    @Override
    public void onModuleDestroy() {
        super.onModuleDestroy();
        // Unregisters the same listener instance that the constructor registered.
        ServiceLocator.get(SafeAreaProvider.class).unRegisterSafeAreaChangedListener(this.mListener);
    }

    public static void dispatchSafeAreaChanged(
            final AjxModuleSafeArea safeArea,
            final int left,
            final int top,
            final int right,
            final int bottom) {
        safeArea.onSafeAreaChanged(left, top, right, bottom);
    }

    /**
     * 添加监听
     */
    @AjxMethod("addChangedListener")
    public void addChangedListener(final JsFunctionCallback jsFunctionCallback) {
        if (jsFunctionCallback == null) {
            return;
        }
        // Only one callback is kept, so a later call replaces the earlier one. A null argument
        // leaves the current callback in place.
        this.mJsFunctionCallback = jsFunctionCallback;
    }

}
