/*
 * Shows a view as its own window through WindowManager. makeText builds the content into
 * pendingView. show and hide post runnables to the handler, and those runnables call addView and
 * removeView on the handler's thread. addView copies gravity, offsets and margins from the fields
 * into params only at the moment the view is added, so these fields must be set before show.
 */
package app.jsbridge;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CustomToast {
    public int gravity = 17;
    public View view;
    public View pendingView;
    /**
     * A Handler built with no arguments binds to the Looper of the thread that constructs it. The
     * toast must therefore be created on a thread that has a Looper, and show and hide then run
     * there in the order they were posted.
     */
    public final Handler handler = new Handler();
    public final Runnable showRunnable = new Runnable() {
        public void run() {
            CustomToast.addViewNow(CustomToast.this);
        }
    };
    public final Runnable hideRunnable = new Runnable() {
        public void run() {
            CustomToast.removeViewNow(CustomToast.this);
        }
    };
    public final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    public float verticalMargin;
    public float horizontalMargin;
    public int offsetX;
    public int offsetY;
    public WindowManager windowManager;

    public CustomToast(Context context) {
        this.initLayoutParams(context);
    }

    public final void initLayoutParams(Context context) {
        this.params.height = -2;
        this.params.width = -2;
        this.params.flags = 152;
        this.params.format = -3;
        this.params.windowAnimations = android.R.style.Animation_Toast;
        this.params.type = this.getWindowType();
        this.params.setTitle("Toast");
        this.windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    }

    public final int getWindowType() {
        return Build.VERSION.SDK_INT >= 26 ? 2038 : 2002;
    }

    public void show() {
        this.handler.post(this.showRunnable);
    }

    public void hide() {
        this.handler.post(this.hideRunnable);
    }

    public static void removeViewNow(CustomToast toast) {
        toast.removeView();
    }

    public static void addViewNow(CustomToast toast) {
        toast.addView();
    }

    /**
     * The view is detached only if it still has a parent. view is then cleared, so a later addView
     * sees pendingView as new and adds it again.
     */
    public final void removeView() {
        if (this.view != null) {
            if (this.view.getParent() != null) {
                this.windowManager.removeView(this.view);
            }
            this.view = null;
        }
    }

    public final void addView() {
        // Nothing happens while pendingView is already the shown view, so calling show twice adds
        // the window only once.
        if (this.view != this.pendingView) {
            this.removeView();
            this.view = this.pendingView;
            int gravity = this.gravity;
            this.params.gravity = gravity;
            // A weight is set only when every bit of its mask is present. For example, gravity 17
            // gives 17 & 7 = 1 and 17 & 112 = 16, so neither weight is set.
            if ((gravity & 7) == 7) {
                this.params.horizontalWeight = 1.0F;
            }

            if ((gravity & 112) == 112) {
                this.params.verticalWeight = 1.0F;
            }

            this.params.x = this.offsetX;
            this.params.y = this.offsetY;
            this.params.verticalMargin = this.verticalMargin;
            this.params.horizontalMargin = this.horizontalMargin;
            // A view that is still attached is removed first, because adding a view that already
            // has a parent fails.
            if (this.view.getParent() != null) {
                this.windowManager.removeView(this.view);
            }

            this.windowManager.addView(this.view, this.params);
        }

    }

    /**
     * Builds a centered white label on black with alpha 191 of 255. The label is half the screen
     * width wide and one tenth of it tall, so a display 1080 pixels wide gives a 540 by 108 label.
     */
    public static CustomToast makeText(Context context, CharSequence text) {
        CustomToast customToast = new CustomToast(context);
        LinearLayout layout = new LinearLayout(context);
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(-1);
        textView.setGravity(17);
        layout.setBackgroundColor(Color.argb(191, 0, 0, 0));
        layout.addView(textView, context.getResources().getDisplayMetrics().widthPixels / 2, context.getResources().getDisplayMetrics().widthPixels / 10);
        customToast.pendingView = layout;
        return customToast;
    }
}
