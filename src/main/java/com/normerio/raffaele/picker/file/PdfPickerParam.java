/*
 * Bean holding the PDF picker's selection count and size limits, marked @Keep so shrinking tools
 * leave its fields and accessors intact.
 */
package com.normerio.raffaele.picker.file;

import androidx.annotation.Keep;

@Keep
public class PdfPickerParam {

    private int maxSelectCount;
    private int maxSelectSize;

    public int getMaxSelectCount() {
        return maxSelectCount;
    }

    public int getMaxSelectSize() {
        return maxSelectSize;
    }

    public void setMaxSelectCount(int maxSelectCount) {
        this.maxSelectCount = maxSelectCount;
    }

    public void setMaxSelectSize(int maxSelectSize) {
        this.maxSelectSize = maxSelectSize;
    }

}
