/*
 * Exposes the native canvas library through static pass-through methods on ACanvasJNI. A caller
 * gets a long handle from createContext. It then passes that handle to the resize, surface, scale,
 * redraw, command, text-measuring and texture calls, and finally to destroyContext. The static
 * initializer runs loadFontConfig once, when the class is first loaded. That pushes the default
 * fallback font, the family mappings and the fallback family list into the native layer before any
 * other call here reaches it.
 */
package canvas.render;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.view.Surface;

import com.autonavi.jni.ajx3.ACanvasJNI;
import com.autonavi.minimap.acanvas.IACanvasFpsListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class CanvasBridge {

	public static void addFallbackFamilies(String[] fallbackFamilies) {
		ACanvasJNI.addFallbackFontFamily(fallbackFamilies);
	}

	public static void addFontFamily(String[] names, String[] fallbackFamilies) {
		ACanvasJNI.addFontFamily(names, fallbackFamilies);
	}

	public static void bindImageTexture(long contextId, int imageId, Bitmap bitmap) {
		ACanvasJNI.bindImageTexture(contextId, imageId, bitmap);
	}

	/**
	 * The returned long is the contextId that every per-context method in this class takes.
	 */
	public static long createContext(String canvasKey, int width, int height, float zoom, IACanvasFpsListener listener) {
		return ACanvasJNI.createContext2D(canvasKey, width, height, zoom, listener);
	}

	public static void destroyContext(long contextId) {
		ACanvasJNI.destroyContext2D(contextId);
	}

	public static String getVersion() {
		return ACanvasJNI.getMagicMirrorVersion();
	}

	public static float measureText(long contextId, String fontId, String style) {
		return ACanvasJNI.measureText(contextId, fontId, style);
	}

	public static void onCanvasScaleChanged(long contextId, float scale) {
		ACanvasJNI.onCanvasScaleChanged(contextId, scale);
	}

	public static void onSizeChanged(long contextId, int width, int height) {
		ACanvasJNI.onSizeChanged(contextId, width, height);
	}

	public static void onSurfaceChanged(long contextId, Surface surface) {
		ACanvasJNI.onSurfaceChanged(contextId, surface);
	}

	public static void redraw(long contextId) {
		ACanvasJNI.redraw(contextId);
	}

	public static void registerFont(AssetManager assetManager, String assetsFileName, String fontName) {
		ACanvasJNI.registerFont(assetManager, assetsFileName, fontName);
	}

	public static void releaseImageTexture(long contextId, int imageId) {
		ACanvasJNI.releaseImageTexture(contextId, imageId);
	}

	public static void renderCommand(long contextId, String commands) {
		ACanvasJNI.renderCommand(contextId, commands);
	}

	public static void setFallbackFont(String defaultFamilyName, String options) {
		ACanvasJNI.setFallbackFont(defaultFamilyName, options);
	}

	public static void setLogLevel(int level) {
		ACanvasJNI.setLogLevel(level);
	}

	/**
	 * Order matters: setFallbackFont runs first, then one addFontFamily per map entry, then
	 * addFallbackFamilies. A null map skips only the family step. A null fallback list ends the
	 * method early. An entry whose key or value list is null is skipped. For example, an entry
	 * mapping ["a","b"] to ["c"] becomes addFontFamily(["a","b"], ["c"]).
	 */
	public static void loadFontConfig() {
		FontConfig config = new FontConfig();
		CanvasBridge.setFallbackFont(config.getDefaultFamilyName(), config.getFallbackOptions());

		HashMap<List<String>, List<String>> families = config.getFontFamilies();

		if (families != null) {
			Iterator<Map.Entry<List<String>, List<String>>> iterator = families.entrySet().iterator();

			while (iterator.hasNext()) {
				Map.Entry<List<String>, List<String>> next = iterator.next();

				List<String> key = next.getKey();
				List<String> value = next.getValue();

				if (key == null || value == null) {
					continue;
				}

				// The native calls take String[], so each list is copied index by index into an
				// array of the same size.
				String[] keyArray = new String[key.size()];
				for (int i = 0; i < keyArray.length; i++) {
					keyArray[i] = key.get(i);
				}

				String[] valueArray = new String[value.size()];
				for (int i = 0; i < valueArray.length; i++) {
					valueArray[i] = value.get(i);
				}

				CanvasBridge.addFontFamily(keyArray, valueArray);
			}
		}

		List<String> fallback = config.getFallbackFamilies();

		if (fallback == null) {
			return;
		}

		String[] fallbackArray = new String[fallback.size()];
		for (int i = 0; i < fallbackArray.length; i++) {
			fallbackArray[i] = fallback.get(i);
		}

		CanvasBridge.addFallbackFamilies(fallbackArray);
	}

	static {
		// Catching Throwable rather than Exception means Errors are also routed to writeError, so
		// a failure here does not make class initialization itself fail.
		try {
			loadFontConfig();
		} catch (Throwable e) {
			CanvasLog.writeError("ACanvasJNI", "error when setFontFamilies", e);
		}
	}
}
