/*
 * Stores a DrawableOwner on a View under the key in ViewTagKeys.
 */
package ui.tag;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public abstract class ViewTagUtils {

	public static final void setOwner(View view, DrawableOwner tag) {
		// Throws when view is null; "<this>" is the Kotlin name for an extension function's
		// receiver.
		Intrinsics.checkNotNullParameter(view, "<this>");
		view.setTag(ViewTagKeys.tagKey, tag);
	}
}
