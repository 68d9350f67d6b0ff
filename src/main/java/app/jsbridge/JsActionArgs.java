/*
 * Holds the action name and the JavaScript callback name that actions echo back in their replies.
 */
package app.jsbridge;

/**
 * js操作的相关变量
 */
public class JsActionArgs {
    public String action;
    public String callbackName;
}
