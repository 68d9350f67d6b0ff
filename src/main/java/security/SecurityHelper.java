package security;

/**
 * The protected values the AJX engine may ask the host for, by hashed index, per project. The app
 * ships no such values: no project is supported and no index has a value.
 */
public final class SecurityHelper {
    public static final Companion Companion = new Companion();

    private SecurityHelper() {
    }

    public static final class Companion {
        private Companion() {
        }

        public boolean isSupported(String projectName, Class type) {
            return false;
        }

        public String getStringValue(String hashedIndex) {
            return null;
        }
    }
}
