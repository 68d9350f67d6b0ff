package ajx3;

/**
 * A listener of AJX page events that the app can hand to the AJX component.
 */
public interface AjxPageListener {
}
