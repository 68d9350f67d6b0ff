/*
 * An indeterminate ProgressBar, switched so in its constructor, so it keeps spinning instead of
 * showing a fixed amount.
 */
package com.normerio.raffaele.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The spinning indicator of a LoadingView.
 */
public class ProgressView extends ProgressBar {

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
