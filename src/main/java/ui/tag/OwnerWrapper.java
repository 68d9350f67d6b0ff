package ui.tag;

/**
 * What a DrawableOwner hands to the views it owns (tagged with ViewTagUtils.setOwner).
 */
public class OwnerWrapper {
}
