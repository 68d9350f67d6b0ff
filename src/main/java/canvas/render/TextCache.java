/*
 * Keeps three maps: a TextLayout per fontId, a weakly held ACanvasView per fontId, and a
 * FontFamilyEntry per family name. loadText creates or replaces a layout and attaches it to any
 * view already bound to that fontId. bindView attaches any existing layout, so the two calls may
 * arrive in either order. Every per-font setter looks up the layout and does nothing when it is
 * absent. release frees all layouts and empties all three maps.
 */
package canvas.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.autonavi.minimap.acanvas.ACanvasView;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TextCache implements TextRenderer {

	public FontLoader loader;

	/**
	 * Weak references keep this cache from holding views alive; a collected view is skipped in
	 * loadText.
	 */
	public ConcurrentHashMap<String, WeakReference<ACanvasView>> views = new ConcurrentHashMap();

	public ConcurrentHashMap<String, FontFamilyEntry> families = new ConcurrentHashMap();

	public ConcurrentHashMap<String, TextLayout>  layouts= new ConcurrentHashMap();

	public TextCache(FontLoader loader) {
		this.loader = loader;
	}

	@Override
	public void bindFamily(String fontId, String fontFamily) {
		// getFamily creates an entry when the name is unknown, so the family id is always assigned
		// when a layout exists.
		FontFamilyEntry entry = getFamily(fontFamily);
		if (entry != null) {
			TextLayout layout = getLayout(fontId);
			if (layout != null) {
				layout.setFamilyId(entry.getId());
			}
		}
	}

	public void bindView(String fontId, ACanvasView view) {
		// An empty fontId is ignored. A view bound before its layout exists is stored, and
		// loadText attaches the layout later.
		if (TextUtils.isEmpty(fontId)) {
			return;
		}

		views.put(fontId, new WeakReference<>(view));

		TextLayout layout = getLayout(fontId);
		if (layout != null) {
			view.attachLayout(layout);
		}
	}

	@Override
	public synchronized void release() {

		// Each layout is released before the maps are cleared, so no layout is dropped unreleased.
		for (Map.Entry<String, TextLayout> entry : layouts.entrySet()) {
			entry.getValue().release();
		}

		families.clear();
		layouts.clear();

		views.clear();
	}

	/**
	 * putIfAbsent makes concurrent callers for the same name end up sharing one entry. A losing
	 * entry is discarded but has already taken an id, so if two threads race on "Sans", one id
	 * such as 1002 may go unused.
	 */
	public final FontFamilyEntry getFamily(String name) {
		FontFamilyEntry entry = families.get(name);

		if (entry == null) {
			entry = new FontFamilyEntry(name);
			FontFamilyEntry prev = families.putIfAbsent(name, entry);
			if (prev != null) {
				entry = prev;
			}
		}

		return entry;
	}

	public synchronized TextLayout getLayout(String fontId) {
		if (TextUtils.isEmpty(fontId)) {
			return null;
		}
		return layouts.get(fontId);
	}

	@Override
	public synchronized void loadText(String fontId, int textureWidth, int textureHeight, float zoom) {

		if (TextUtils.isEmpty(fontId)) {
			return;
		}

		// Any previous layout for this fontId is released before it is overwritten in the map.
		TextLayout prev = getLayout(fontId);

		if (prev != null) {
			prev.release();
		}

		TextLayout layout = new TextLayout(fontId, textureWidth, textureHeight, zoom);
		layouts.put(fontId, layout);

		WeakReference<ACanvasView> ref = views.get(fontId);
		if (ref != null) {
			ACanvasView view = ref.get();
			if (view != null) {
				view.attachLayout(layout);
			}
		}
	}

	public synchronized void removeLayout(String fontId) {
		if (TextUtils.isEmpty(fontId)) {
			return;
		}

		TextLayout layout = layouts.remove(fontId);
		if (layout != null) {
			layout.release();
		}
	}

	@Override
	public void setFontFamily(String fontId, String fontFamily) {
		TextLayout layout = getLayout(fontId);
		if (layout != null) {
			layout.setFontFamily(fontFamily);
		}
	}

	@Override
	public void setImage(String fontId, int id, Bitmap bitmap) {
		TextLayout layout = getLayout(fontId);
		if (layout != null) {
			layout.setImage(id, bitmap);
		}
	}

	@Override
	public void setScale(String fontId, float scale) {
		TextLayout layout = getLayout(fontId);
		if (layout != null) {
			layout.setScale(scale);
		}
	}

	@Override
	public void setSize(String fontId, int width, int height) {
		TextLayout layout = getLayout(fontId);
		if (layout != null) {
			layout.setSize(width, height);
		}
	}

	@Override
	public void setStyle(String fontId, float fontSize, TextStyle style) {
		TextLayout layout = getLayout(fontId);
		if (layout != null) {
			layout.setStyle(fontSize, style);
		}
	}

	@Override
	public float measureText(String fontId, String text, String style) {
		TextLayout layout = getLayout(fontId);
		if (layout != null) {
			return layout.measureText(text, style);
		}
		// Returns 0 when no layout has been loaded for the fontId.
		return 0;
	}

	@Override
	public void loadFamily(Context context, String familyName, boolean isBold, LoadCallback callback) {
		// Resolves or creates the family entry first, so the loader always receives an entry with
		// an id.
		loader.load(context, getFamily(familyName), isBold, callback);
	}
}
