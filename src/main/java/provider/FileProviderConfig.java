package provider;

/**
 * Where the picker's camera writes: the shared Pictures folder when isPublic, else the app's own,
 * handed to the camera through the FileProvider of the authority.
 */
public class FileProviderConfig {
    public final boolean isPublic;
    public final String authority;

    public FileProviderConfig(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
