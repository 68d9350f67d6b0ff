package com.normerio.raffaele.picker.file.ui.bean;

import androidx.annotation.Keep;

/**
 * A row of the PDF picker's list: a section or a file.
 */
@Keep
public class PdfBean {
}
