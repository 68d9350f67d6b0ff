package app.factory;

/** The bridge that needs no context. */
public class DefaultBridge implements Bridge {
}
