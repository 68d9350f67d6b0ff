package app.ajx.view;

/**
 * A widget view that fills the whole display whatever box its node has.
 */
public interface FullScreenView {
}
