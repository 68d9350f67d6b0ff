package app.factory;

/** A bridge made by BridgeFactory. */
public interface Bridge {
}
