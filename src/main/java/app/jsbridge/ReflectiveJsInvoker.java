/*
 * Lets JavaScript call public methods of a target object by name. invokeMethod resolves the method
 * on the calling thread and posts it to a handler on the main looper, and handleResult then
 * invokes it on the main thread. Both the target and this invoker are held through weak
 * references, so neither the bridge nor a pending message keeps them alive.
 */
package app.jsbridge;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.JavascriptInterface;

import java.lang.ref.WeakReference;

public class ReflectiveJsInvoker {
    public final Handler handler;
    public final WeakReference targetRef;

    public static class InvokeHandler extends Handler {
        public final WeakReference ownerRef;

        public InvokeHandler(Looper looper, ReflectiveJsInvoker owner) {
            super(looper);
            this.ownerRef = new WeakReference(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            ReflectiveJsInvoker owner = (ReflectiveJsInvoker) this.ownerRef.get();
            if (owner != null) {
                owner.handleResult(msg);
            }
        }
    }

    public ReflectiveJsInvoker(Object target) {
        this.handler = new InvokeHandler(Looper.getMainLooper(), this);
        this.targetRef = new WeakReference(target);
    }

    public void handleResult(Message msg) {
        MethodCall mc = (MethodCall) msg.obj;
        if (msg.what == 0 && mc != null && mc.method != null) {
            try {
                Object target = this.targetRef.get();
                if (target != null) {
                    // The String[] is wrapped in an Object[] so that reflection passes it as the
                    // one argument rather than spreading its elements as separate arguments.
                    mc.method.invoke(target, new Object[]{mc.args});
                }
            } catch (Exception e) {
            }
        }
    }

    @JavascriptInterface
    public void invokeMethod(String methodName, String[] params) {
        MethodCall methodCall = new MethodCall();
        methodCall.args = params;
        Class[] paramType = new Class[]{String[].class};
        try {
            Object target = this.targetRef.get();
            if (target != null) {
                // Only a public method with this name taking exactly one String[] matches. Any
                // lookup or invocation exception ends the call with no effect.
                methodCall.method = target.getClass().getMethod(methodName, paramType);

                Message msg = this.handler.obtainMessage(0);
                msg.obj = methodCall;
                this.handler.sendMessage(msg);
            }
        } catch (Exception e) {
        }
    }
}
