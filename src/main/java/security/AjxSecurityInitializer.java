package security;

/**
 * Sets up the protected values of the AJX engine at boot; the app ships none (see SecurityHelper),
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
