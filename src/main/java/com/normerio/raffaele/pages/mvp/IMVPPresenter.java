/*
 * Presenter contract tied to a view type T: attachView links a view and detachView unlinks it.
 */
package com.normerio.raffaele.pages.mvp;

public interface IMVPPresenter<T extends IMVPView> {

    void attachView(T view);

    void detachView();
}
