/*
 * Base for bridge actions that keeps a JavaScriptMethods instance without holding it strongly;
 * setJsMethods must run before getJsMethods.
 */
package app.jsbridge;

import com.normerio.raffaele.jsbridge.JavaScriptMethods;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 弱引用，实现类实现doAction
 */
public abstract class JsAction {
    private WeakReference<JavaScriptMethods> jsMethodsRef;

    public final void setJsMethods(JavaScriptMethods jsMethods) {
        this.jsMethodsRef = new WeakReference<JavaScriptMethods>(jsMethods);
    }

    public JavaScriptMethods getJsMethods() {
        // Returns null once the JavaScriptMethods object has been garbage collected, so callers
        // must check the result.
        return (JavaScriptMethods) this.jsMethodsRef.get();
    }

    /**
     * 实现类重写，实现操作的回调
     */
    public abstract void doAction(JSONObject jsonObject, JsActionArgs jsActionArgs) throws JSONException;
}
