package app.ajx.event;

/**
 * A resource-loaded record the engine appends; the host passes it on unread.
 */
public class AjxEventData {
}
