package security;

/**
 * Stand-in for the AJX3 engine's security part (not served; written from this repo's callers).
 * Sets up the protected values of the AJX engine at boot; this stand-in holds none (see SecurityHelper),
 * so there is nothing to load.
 */
public final class AjxSecurityInitializer {
    public static final Companion Companion = new Companion();

    private AjxSecurityInitializer() {
    }

    public static final class Companion {
        private Companion() {
        }

        public void initialize() {
        }
    }
}
