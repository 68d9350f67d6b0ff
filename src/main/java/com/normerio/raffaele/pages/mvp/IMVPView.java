/*
 * Minimal view contract for MVP presenters: the view only has to accept a click listener.
 */
package com.normerio.raffaele.pages.mvp;

import android.view.View;

public interface IMVPView {

    void setOnClickListener(View.OnClickListener listener);

}
