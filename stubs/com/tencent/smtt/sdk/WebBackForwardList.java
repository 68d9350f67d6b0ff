package com.tencent.smtt.sdk;

/**
 * Stand-in for the X5 web view SDK (not served here): the history of a web view, read from
 * android.webkit's.
 */
public class WebBackForwardList {
    private final android.webkit.WebBackForwardList list;

    WebBackForwardList(android.webkit.WebBackForwardList list) {
        this.list = list;
    }

    public WebHistoryItem getCurrentItem() {
        android.webkit.WebHistoryItem item = list.getCurrentItem();
        return item == null ? null : new WebHistoryItem(item);
    }
}
