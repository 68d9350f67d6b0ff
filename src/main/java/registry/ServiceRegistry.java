package registry;

/**
 * The registry of the app's services as one object (ServiceHolder hands it out); the lookups
 * themselves go through service.ServiceLocator.
 */
public interface ServiceRegistry {
}
