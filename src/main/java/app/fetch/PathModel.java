package app.fetch;

/**
 * The model the image loader hands Glide: an image url (http, file, content, asset:// or an AJX
 * bundle path://) with the id of the app page that asks for it. Equal models share cache entries.
 */
public final class PathModel {
    public final int appId;
    public final String url;

    private PathModel(int appId, String url) {
        this.appId = appId;
        this.url = url;
    }

    public static PathModel wrapPath(int appId, String url) {
        return new PathModel(appId, url);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PathModel)) {
            return false;
        }
        PathModel other = (PathModel) o;
        return appId == other.appId && (url == null ? other.url == null : url.equals(other.url));
    }

    @Override
    public int hashCode() {
        return 31 * appId + (url == null ? 0 : url.hashCode());
    }

    @Override
    public String toString() {
        return appId + ":" + url;
    }
}
