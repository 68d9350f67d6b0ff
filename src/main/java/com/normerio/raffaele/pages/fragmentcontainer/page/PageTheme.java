package com.normerio.raffaele.pages.fragmentcontainer.page;

/**
 * Markers that a page class implements to change how the host shows it.
 */
public interface PageTheme {

    /**
     * The pages below stay started and visible (IPageFramework.FLAG_TRANSPARENT).
     */
    interface Transparent {
    }
}
