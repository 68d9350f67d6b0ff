/*
 * Keeps a focused input visible above the soft keyboard when the activity window is fullscreen and
 * uses adjustResize. adjustForSoftInput checks both window modes and then calls
 * scrollAboveKeyboard. That method scrolls the activity's content view up at once, then posts a
 * task that undoes the scroll and shrinks the content height to the visible height instead.
 * restoreHeight cancels any pending task and puts the height back to MATCH_PARENT. The static
 * pending-task reference and the static saved height are shared by every instance, so the calls
 * coordinate across helpers.
 */
package app.ajx2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.autonavi.minimap.ajx3.widget.view.Scroller;

import java.lang.ref.WeakReference;

/**
 * Static state is process-wide: a second helper instance sees and cancels the first instance's
 * pending task.
 */
public class KeyboardScrollHelper {
    /**
     * Weak reference to the last posted resize task, kept so a later scroll or restore can remove
     * it from the content view's queue before it runs.
     */
    public static WeakReference pendingScrollTask;
    /**
     * Reused buffer for getGlobalVisibleRect, so each offset computation avoids allocating a new
     * Rect.
     */
    public Rect focusRect = new Rect();
    /**
     * The value -1 means no height has been applied. Because MATCH_PARENT is also -1,
     * restoreHeight storing MATCH_PARENT clears the saved state again.
     */
    public static int originalHeight = -1;

    /**
     * 获得 content 布局下的第一个子 View
     */
    public static View getContentView(Activity activity) {
        // Assumes the content container is a FrameLayout. The result is null when it has no child
        // yet, which callers check.
        FrameLayout content = (FrameLayout) activity.findViewById(Window.ID_ANDROID_CONTENT);
        return content.getChildAt(0);
    }

    /**
     * Does nothing unless the view's context is an Activity, the focused view has a Scroller
     * ancestor, and the content view has layout params. The content params must be FrameLayout
     * params or the cast fails.
     */
    public void scrollAboveKeyboard(int screenH, View focusView) {
        Context context = focusView.getContext();
        if (!(context instanceof Activity)) {
            return;
        }

        Activity activity = (Activity) context;
        Scroller rootView = findScrollParent(focusView);
        if (rootView == null) {
            return;
        }

        final View contentView = getContentView(activity);
        if (contentView == null) {
            return;
        }

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        if (params == null) {
            return;
        }

        // Immediate scroll gives quick feedback. For example, a focus bottom of 1500 with screenH
        // 1200 scrolls the content up by 300 px.
        int scrollY = getScrollOffsetY(screenH, focusView);
        if (scrollY > 0) {
            contentView.scrollTo(0, scrollY);
        }
        // 复位滚动，并把内容区域高度设为键盘弹起后的可见高度
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                contentView.scrollTo(0, 0);
                params.height = screenH;
                contentView.requestLayout();
                setOriginalHeight(params.height);
            }
        };

        // Only the newest request may apply, so any still-queued task from an earlier call is
        // removed before posting.
        if (pendingScrollTask != null && pendingScrollTask.get() != null) {
            contentView.removeCallbacks((Runnable) pendingScrollTask.get());
        }

        contentView.post(runnable);
        pendingScrollTask = new WeakReference(runnable);
    }

    public int getScrollOffsetY(int screenH, View focusView) {
        int scrollY;
        //聚焦的view底部高度
        focusView.getGlobalVisibleRect(focusRect);
        // Positive when the focused view's bottom lies below the visible height. For example,
        // bottom 900 with screenH 1200 gives -300, which is clamped to 0 below.
        scrollY = focusRect.bottom - screenH;
        if (AjxSettings.initialized) {
            new StringBuilder()
                    .append(" = == - getScrollOffsetY :  mFocusViewRect.bottom = ")
                    .append(focusRect.bottom)
                    .append(" ,offsetY = ")
                    .append(scrollY);
        }
        return scrollY <= 0 ? 0 : scrollY;
    }

    /**
     * Walks the parent chain to the root and returns the nearest Scroller, or null if none exists.
     */
    public Scroller findScrollParent(View focusView) {
        //查询ScrollerView
        ViewParent parent = focusView.getParent();
        while (parent != null) {
            if (parent instanceof Scroller) {
                return (Scroller) parent;
            }
            parent = parent.getParent();
        }
        return null;
    }

    public void restoreHeight(View focusView) {
        Context context = focusView.getContext();
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        final View contentView = getContentView(activity);
        if (contentView == null) {
            return;
        }


        // The scroll is reset only while a task is still pending. Once the task has run it has
        // already scrolled back to 0.
        if (pendingScrollTask != null && pendingScrollTask.get() != null) {
            contentView.removeCallbacks((Runnable) pendingScrollTask.get());
            if (contentView.getScrollY() > 0) {
                contentView.scrollTo(0, 0);
            }
        }
        pendingScrollTask = null;

        // Skips the relayout when no height was applied. The layout params here are not
        // null-checked, unlike in scrollAboveKeyboard.
        if (!isHeightSaved()) {
            return;
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        contentView.requestLayout();
        setOriginalHeight(params.height);
    }

    /**
     * @param screenH   软键盘弹起时内容区域的可见高度
     */
    public void adjustForSoftInput(int screenH, final View focusView) {
        Context context = focusView.getContext();
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        // Both conditions must hold. In any other window mode the method returns without scrolling
        // or resizing.
        boolean isFull = isFullscreen(activity);
        boolean isAdjustResize = isAdjustResize(activity);
        if (!isFull || !isAdjustResize) {
            return;
        }
        scrollAboveKeyboard(screenH, focusView);
    }

    public static void setOriginalHeight(int originalHeight) {
        KeyboardScrollHelper.originalHeight = originalHeight;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isHeightSaved() {
        return originalHeight != -1;
    }

    public static boolean isFullscreen(Activity activity) {
        // True only when the window flags masked with this literal equal FLAG_FULLSCREEN.
        return (activity.getWindow().getAttributes().flags & 0x400) == WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }

    public static boolean isAdjustResize(Activity activity) {
        // Masking with SOFT_INPUT_MASK_ADJUST drops the keyboard state bits, so only the adjust
        // mode is compared.
        return (activity.getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST) == WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
    }
}
