package ui.tag;

import android.view.View;

import je.h_2;

public abstract class ViewTagUtils {

	/**
	 * Replaces any earlier owner on the view under this key; null clears it.
	 */
	public static final void setOwner(View view, DrawableOwner tag) {
		h_2.f(view, "<this>");
		view.setTag(ViewTagKeys.tagKey, tag);
	}
}
