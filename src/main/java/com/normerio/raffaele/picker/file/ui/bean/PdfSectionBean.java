/*
 * PdfBean subtype that adds no members, kept intact by @Keep.
 */
package com.normerio.raffaele.picker.file.ui.bean;

import androidx.annotation.Keep;

@Keep
public class PdfSectionBean extends PdfBean {
}
