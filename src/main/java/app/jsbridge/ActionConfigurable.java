package app.jsbridge;

/**
 * What a web page's host may hand to {@link com.normerio.raffaele.jsbridge.JavaScriptMethods} to
 * configure its actions.
 */
public interface ActionConfigurable {
}
