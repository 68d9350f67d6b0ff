/*
 * Static access point exposing the shared ServiceRegistry instance from ServiceRegistryHolder.
 */
package app.service;

import registry.ServiceRegistry;
import registry.ServiceRegistryHolder;

public abstract class ServiceHolder {
    public static ServiceRegistry service = ServiceRegistryHolder.INSTANCE;

    public static ServiceRegistry getService() {
        return service;
    }
}
