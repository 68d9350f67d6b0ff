package s3;

/**
 * Stand-in for the AJX engine's native log-level type, which the engine's log listener
 * (com.autonavi.jni.alc.listener.IALCLogListener) hands to its callbacks. The engine is not
 * served; nothing in the app logs through it, so no level is needed yet.
 */
public enum a_2 {
}
