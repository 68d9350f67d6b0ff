package app.ajx.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class ReflectUtils {

    public static Object invokeInstanceMethod(Object instance, String methodName, Class[] paramTypes, Object[] args) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        return invokeMethod(instance.getClass(), instance, methodName, paramTypes, args);
    }

    /**
     * getMethod finds only public methods, inherited ones included. Null paramTypes looks up the
     * no-arg overload, and null args invokes with none.
     */
    public static Object invokeMethod(Class clazz, Object target, String methodName, Class[] paramTypes, Object[] args) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Method method;
        if (paramTypes == null) {
            method = clazz.getMethod(methodName);
        } else {
            method = clazz.getMethod(methodName, paramTypes);
        }
        // Allows calling a public method declared on a non-public class.
        method.setAccessible(true);
        if (args == null) {
            return method.invoke(target);
        }
        return method.invoke(target, args);
    }
}
