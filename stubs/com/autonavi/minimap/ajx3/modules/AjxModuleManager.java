package com.autonavi.minimap.ajx3.modules;

import com.autonavi.jni.ajx3.core.JsRuntime;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import ajxcontext.IAjxContext;

/**
 * Stand-in for the AJX3 engine's module bridge (written from this repo's callers). The host
 * registers module classes under the names scripts use; the engine makes one instance of a module
 * per page context the first time that context uses it (through the public (IAjxContext)
 * constructor), calls @AjxMethod methods by name with script values, reads @AjxField fields, and
 * calls onModuleDestroy when the context goes. A "sync" method's value goes back to the script;
 * any other method is asynchronous, its results go through JsFunctionCallback arguments. An
 * exception in a module is reported to the host as a context error (101 call, 102 field read).
 */
public class AjxModuleManager {
    private static final int MODULE_CALL_ERROR = 101;
    private static final int FIELD_GETTER_ERROR = 102;

    private final Map<String, String> classNames = new HashMap<>();
    private final Map<IAjxContext, Map<String, AbstractModule>> instances = new WeakHashMap<>();

    /** name -> module class, or its class name, as the host's module list gives them. */
    public synchronized void registerAll(Map<?, ?> modules) {
        if (modules == null) {
            return;
        }
        for (Map.Entry<?, ?> entry : modules.entrySet()) {
            Object value = entry.getValue();
            String className = value instanceof Class ? ((Class<?>) value).getName() : String.valueOf(value);
            classNames.put(String.valueOf(entry.getKey()), className);
        }
    }

    /** The context's instance of the module, made on first use. */
    public synchronized AbstractModule getModule(IAjxContext context, String name) {
        Map<String, AbstractModule> modules = instances.get(context);
        if (modules == null) {
            modules = new LinkedHashMap<>();
            instances.put(context, modules);
        }
        AbstractModule module = modules.get(name);
        if (module == null) {
            String className = classNames.get(name);
            if (className == null) {
                throw new IllegalArgumentException("no module " + name);
            }
            try {
                Class<?> type = Class.forName(className, true, AjxModuleManager.class.getClassLoader());
                module = (AbstractModule) type.getConstructor(IAjxContext.class).newInstance(context);
            } catch (InvocationTargetException e) {
                throw new IllegalStateException("module " + name + " failed to start", e.getCause());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("module " + name + " can't be made", e);
            }
            modules.put(name, module);
        }
        return module;
    }

    /** Calls method of the module with the script's values; returns the value of a sync method. */
    public Object invoke(IAjxContext context, String moduleName, String methodName, Object... args) {
        AbstractModule module = getModule(context, moduleName);
        Method method = findMethod(module.getClass(), methodName);
        if (method == null) {
            throw new IllegalArgumentException("no method " + moduleName + "." + methodName);
        }
        Object[] values = toParameters(method.getParameterTypes(), args == null ? new Object[0] : args);
        Object result;
        try {
            result = method.invoke(module, values);
        } catch (InvocationTargetException e) {
            JsRuntime.get().reportError(context, MODULE_CALL_ERROR, moduleName + "." + methodName + ": " + e.getCause());
            return null;
        } catch (IllegalArgumentException e) {
            JsRuntime.get().reportError(context, MODULE_CALL_ERROR, moduleName + "." + methodName + ": " + e);
            return null;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return "sync".equals(method.getAnnotation(AjxMethod.class).invokeMode()) ? result : null;
    }

    /** The value of the module's @AjxField of that name, or null when it has none. */
    public Object readField(IAjxContext context, String moduleName, String fieldName) {
        AbstractModule module = getModule(context, moduleName);
        for (Class<?> type = module.getClass(); type != null; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                AjxField annotation = field.getAnnotation(AjxField.class);
                if (annotation != null && annotation.value().equals(fieldName)) {
                    try {
                        field.setAccessible(true);
                        return field.get(module);
                    } catch (IllegalAccessException | RuntimeException e) {
                        JsRuntime.get().reportError(context, FIELD_GETTER_ERROR, moduleName + "." + fieldName + ": " + e);
                        return null;
                    }
                }
            }
        }
        return null;
    }

    /** The context is gone: each of its modules is told, in the order they were made. */
    public void destroy(IAjxContext context) {
        Map<String, AbstractModule> modules;
        synchronized (this) {
            modules = instances.remove(context);
        }
        if (modules == null) {
            return;
        }
        for (AbstractModule module : new ArrayList<>(modules.values())) {
            module.onModuleDestroy();
        }
    }

    /** Drops every context's instances without telling them (their engine is gone). */
    public synchronized void forgetInstances() {
        instances.clear();
    }

    private static Method findMethod(Class<?> type, String name) {
        for (Method method : type.getMethods()) {
            AjxMethod annotation = method.getAnnotation(AjxMethod.class);
            if (annotation != null && annotation.value().equals(name)) {
                return method;
            }
        }
        return null;
    }

    /**
     * Script values to the parameter types: numbers to the numeric type, any value to a String
     * parameter as its text, a missing value as null, 0 or false; values beyond the parameters are
     * dropped, as a script call with extra arguments.
     */
    private static Object[] toParameters(Class<?>[] types, Object[] args) {
        List<Object> values = new ArrayList<>(types.length);
        for (int i = 0; i < types.length; i++) {
            values.add(convert(types[i], i < args.length ? args[i] : null));
        }
        return values.toArray();
    }

    private static Object convert(Class<?> type, Object value) {
        if (value == null) {
            if (!type.isPrimitive()) {
                return null;
            }
            return type == boolean.class ? Boolean.FALSE : convert(type, 0);
        }
        if (value instanceof Number) {
            Number number = (Number) value;
            if (type == int.class || type == Integer.class) {
                return number.intValue();
            } else if (type == long.class || type == Long.class) {
                return number.longValue();
            } else if (type == double.class || type == Double.class) {
                return number.doubleValue();
            } else if (type == float.class || type == Float.class) {
                return number.floatValue();
            } else if (type == short.class || type == Short.class) {
                return number.shortValue();
            } else if (type == byte.class || type == Byte.class) {
                return number.byteValue();
            }
        }
        if (type == String.class && !(value instanceof String)) {
            return String.valueOf(value);
        }
        return value;
    }
}
