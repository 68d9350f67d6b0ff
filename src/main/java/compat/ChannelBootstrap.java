package compat;

/**
 * Called before a channel is made; notification channels need no set-up on this platform.
 */
public abstract class ChannelBootstrap {
    public static void init() {
    }
}
