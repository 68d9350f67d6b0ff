/*
 * Turns a message and an optional type into a toast, posted through TaskExecutor and built from
 * the app's Application context.
 */
package toastcomponent;

import android.text.TextUtils;
import android.widget.Toast;

import com.normerio.raffaele.bundle.interfaces.BundleLifecycleAdapter;

import executor.TaskExecutor;
import toast.ToastService;

/**
 * Shows toasts on the main thread, from whichever thread asks; an empty message shows nothing.
 */
public class ToastComponent extends BundleLifecycleAdapter implements ToastService {

    @Override
    public void showWithOptions(String message) {
        showWithOptions(message, null);
    }

    @Override
    public void showWithOptions(String message, String type) {
        // TextUtils.isEmpty also covers null, so a null message shows nothing.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // A null type, or any value other than "long", gives the short duration.
        int duration = "long".equals(type) ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        TaskExecutor.getInstance().post(
                () -> Toast.makeText(mAppContext.getApplication(), message, duration).show());
    }
}
