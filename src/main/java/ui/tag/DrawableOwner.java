package ui.tag;

import androidx.lifecycle.n_2;

/**
 * Stored as a View tag by ViewTagUtils.setOwner, and exposes its OwnerWrapper.
 */
public interface DrawableOwner extends n_2 {

	OwnerWrapper getWrapper();
}
