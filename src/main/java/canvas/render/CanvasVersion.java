/*
 * Caches the native version string after the first non-null result; a null result is queried again
 * on the next call.
 */
package canvas.render;

public abstract class CanvasVersion {

	public static String version;

	public static String getVersion() {
		if (version == null) {
			version = CanvasBridge.getVersion();
		}

		return version;
	}
}
