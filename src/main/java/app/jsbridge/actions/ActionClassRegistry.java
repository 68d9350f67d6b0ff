/*
 * Resolves class names for the bridge by looking them up in the action map that
 * ProviderLookup.loadActions() returns.
 */
package app.jsbridge.actions;

import app.jsbridge.ClassResolver;
import app.registry.ProviderLookup;

public class ActionClassRegistry implements ClassResolver {
    public static Class lookupClass(String className) {
        return (Class) ProviderLookup.loadActions().get(className);
    }

    @Override
    public Class resolveClass(String className) {
        return lookupClass(className);
    }
}
