package com.normerio.raffaele.ajx3.modules;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import ajxcontext.IAjxContext;
import app.ajx2.KeyboardScrollHelper;

/**
 * "ajx.keyboard": the soft keyboard of the page's window. While the script listens, each change of
 * the keyboard's height (the screen height below the window's visible frame; 0 when it is gone)
 * goes to the script. A fullscreen adjustResize window is not resized by the system, so
 * KeyboardScrollHelper keeps the focused input of a scroller above the keyboard and gives the
 * content its height back when the keyboard goes.
 */
@AjxModule(value = "ajx.keyboard")
public class AjxModuleKeyboard extends AbstractModule implements ViewTreeObserver.OnGlobalLayoutListener {
    private final KeyboardScrollHelper mScrollHelper = new KeyboardScrollHelper();
    private final Set<JsFunctionCallback> mListeners = new LinkedHashSet<>();
    private final Rect mVisibleFrame = new Rect();
    private View mDecorView;
    private View mAdjustedView;
    private int mKeyboardHeight;

    public AjxModuleKeyboard(IAjxContext context) {
        super(context);
    }

    @AjxMethod("addKeyboardListener")
    public void addKeyboardListener(JsFunctionCallback callback) {
        if (callback == null) {
            return;
        }
        mListeners.add(callback);
        Context context = getNativeContext();
        if (mDecorView == null && context instanceof Activity) {
            mDecorView = ((Activity) context).getWindow().getDecorView();
            mDecorView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void onGlobalLayout() {
        mDecorView.getWindowVisibleDisplayFrame(mVisibleFrame);
        int height = Math.max(0, KeyboardScrollHelper.getScreenHeight(mDecorView.getContext()) - mVisibleFrame.bottom);
        if (height == mKeyboardHeight) {
            return;
        }
        mKeyboardHeight = height;
        View focus = ((Activity) getNativeContext()).getWindow().getCurrentFocus();
        if (height > 0 && focus != null) {
            mAdjustedView = focus;
            mScrollHelper.adjustForSoftInput(mVisibleFrame.bottom, focus);
        } else if (height == 0 && mAdjustedView != null) {
            mScrollHelper.restoreHeight(mAdjustedView);
            mAdjustedView = null;
        }
        for (JsFunctionCallback listener : new ArrayList<>(mListeners)) {
            listener.callback(height);
        }
    }

    @Override
    public void onModuleDestroy() {
        super.onModuleDestroy();
        mListeners.clear();
        if (mDecorView != null) {
            mDecorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        if (mAdjustedView != null) {
            mScrollHelper.restoreHeight(mAdjustedView);
        }
    }
}
