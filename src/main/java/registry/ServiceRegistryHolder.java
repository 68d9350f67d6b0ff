package registry;

/** Holds the one ServiceRegistry of the app. */
public final class ServiceRegistryHolder {
    public static final ServiceRegistry INSTANCE = new ServiceRegistry() {
    };

    private ServiceRegistryHolder() {
    }
}
