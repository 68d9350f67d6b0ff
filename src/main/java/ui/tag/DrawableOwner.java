/*
 * Marks a lifecycle owner that can also hand out an OwnerWrapper.
 */
package ui.tag;

import androidx.lifecycle.LifecycleOwner;

public interface DrawableOwner extends LifecycleOwner {

	OwnerWrapper getWrapper();
}
