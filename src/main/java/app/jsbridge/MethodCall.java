/*
 * Pairs a resolved method with its string arguments so ReflectiveJsInvoker can carry both through
 * a message.
 */
package app.jsbridge;

import java.lang.reflect.Method;

public class MethodCall {
    public String[] args;
    public Method method;
}
