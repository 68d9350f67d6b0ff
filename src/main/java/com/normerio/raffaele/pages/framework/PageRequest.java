/*
 * Pairs a request code with the PageId that should receive the started page's result;
 * Pages.startPage drops a request whose receiver is null.
 */
package com.normerio.raffaele.pages.framework;

public final class PageRequest {
    final PageId mReceiver;
    final int mRequestCode;

    public PageRequest(int requestCode, PageId receiver) {
        this.mRequestCode = requestCode;
        this.mReceiver = receiver;
    }

    public final PageId getReceiver() {
        return mReceiver;
    }

    public final int getRequestCode() {
        return mRequestCode;
    }
}
