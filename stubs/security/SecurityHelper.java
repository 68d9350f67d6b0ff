package security;

/**
 * Stand-in for the AJX3 engine's security part (not served; written from this repo's callers).
 * The protected values the AJX engine may ask the host for, by hashed index, per project. This
 * stand-in holds no such values: no project is supported and no index has a value.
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
