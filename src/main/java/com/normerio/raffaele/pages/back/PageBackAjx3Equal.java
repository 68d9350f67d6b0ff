/*
 * Matches an ajx page against a scheme. It strips the configured ajx head and pulls the path= and
 * pageid= values from the &-separated query. It URL-decodes them and passes them to
 * PageBackUtil.isAjx3PageEqual, which compares them with the page's arguments. A scheme without
 * that head leaves both values null, so the comparison reports no match.
 */
package com.normerio.raffaele.pages.back;

import android.text.TextUtils;

import com.normerio.raffaele.pages.fragmentcontainer.page.IPageContext;

import java.net.URLDecoder;

public class PageBackAjx3Equal implements IPageBackEqual{

    @Override
    public boolean isEqual(String scheme, IPageContext context) {
        if (context == null || TextUtils.isEmpty(scheme)) {
            return false;
        }

        String pageId = null;
        String url = null;
        String ajx3Head = PageBackScheme.getAjxSchemeHead();

        // ajx3页面
        if (scheme.startsWith(ajx3Head) && scheme.length() > ajx3Head.length()) {
            scheme = scheme.substring(ajx3Head.length());
            if (TextUtils.isEmpty(scheme)) {
                return false;
            }

            String[] params = scheme.split("&");
            if (params == null || params.length == 0) {
                return false;
            }

            // A later duplicate key overwrites an earlier one, so path=a&path=b keeps b; keys
            // other than path= and pageid= are ignored.
            for (String param : params) {
                if (param.startsWith("path=")) {
                    url = param.substring("path=".length());
                } else if (param.startsWith("pageid=")) {
                    pageId = param.substring("pageid=".length());
                }
            }
        }

        if (!TextUtils.isEmpty(url)) {
            url = URLDecoder.decode(url);
        }
        if (!TextUtils.isEmpty(pageId)) {
            pageId = URLDecoder.decode(pageId);
        }

        return PageBackUtil.isAjx3PageEqual(context, url, pageId);
    }
}
