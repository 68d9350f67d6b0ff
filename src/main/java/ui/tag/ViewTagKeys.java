/*
 * Holds the view-tag resource id under which ViewTagUtils stores a DrawableOwner.
 */
package ui.tag;

import com.normerio.raffaele.R;

public abstract class ViewTagKeys {

	public static int tagKey = R.id.tagKey;
}
