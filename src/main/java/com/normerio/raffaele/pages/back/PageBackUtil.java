/*
 * Back-navigation helpers over the page stack from AMapPageUtil.getPagesStacks. backBefore and
 * backTo walk that stack from top to bottom and ask an IPageBackEqual predicate which page the
 * scheme names. They optionally set result data on a page, then start the target class with
 * FLAG_SINGLE_TASK and a count of the pages walked. The other methods resolve native page classes
 * and parse or compare ajx paths and page ids for the predicates.
 */
package com.normerio.raffaele.pages.back;

import android.text.TextUtils;

import com.normerio.raffaele.pages.fragmentcontainer.page.AbstractBasePage;
import com.normerio.raffaele.pages.fragmentcontainer.page.IPageContext;
import com.normerio.raffaele.pages.fragmentcontainer.page.Page;
import com.normerio.raffaele.pages.fragmentcontainer.page.PageBundle;
import com.normerio.raffaele.pages.fragmentcontainer.page.utils.AMapPageUtil;
import com.normerio.raffaele.pages.framework.IPageController;
import com.normerio.raffaele.pages.framework.IPageFramework;
import com.normerio.raffaele.pages.mvp.MvpFramework;
import com.normerio.raffaele.pages.mvp.MvpHost;
import com.normerio.raffaele.pages.nodefragment.Settings;

import java.net.URLDecoder;
import java.util.ArrayList;

public class PageBackUtil {

    private static final String TAG = "PageBackImpl";

    private PageBackUtil(){}


    /**
     * 基于schame向前返回一层
     */
    public static boolean backBefore(IPageContext context, String scheme, Page.ResultType resultType, PageBundle data, IPageBackEqual predictor) {
        if(TextUtils.isEmpty(scheme) || context == null) {
            return false;
        }

        ArrayList<IPageController> stacks = AMapPageUtil.getPagesStacks();
        if(stacks == null) {
            return false;
        }

        int stackSize = stacks.size();
        IPageContext appointedPageContext = null;
        Class<?> beforePageCls = null;
        // The walk starts at the top. For example, a stack of 4 with the match at index 2 ends
        // with flags 3 (two pages visited plus one for the step below) and targets the page at
        // index 1.
        int i = stackSize - 1;
        int flags = 0;
        //逆向獲取
        for(; i >= 0; i--) {
            flags ++;
            appointedPageContext = ((MvpHost) stacks.get(i)).getPageContext();
            //找到指定页面的previous页面就是往回一页 i = stackSize - 1, 此处第一层
            if(predictor != null && predictor.isEqual(scheme, appointedPageContext) && i > 0) {
                //找到往后一页 此处第二层
                flags ++;
                beforePageCls = ((MvpHost) stacks.get(i-1)).getPageContext().getClass();
                break;
            }
        }

        //如果没找到，不执行返回操作
        if(beforePageCls == null) {
            // Reached when there is no predictor, when nothing matches, or when the only match is
            // the bottom page at index 0, which has no page below it.
            return false;
        }

        // The result data is set on the matched page, not on the page below it that is started.
        if(appointedPageContext != null && resultType != null) {
            appointedPageContext.setResult(resultType, data);
        }

        PageBundle newDatas = new PageBundle();

        newDatas.setFlags(IPageFramework.FLAG_SINGLE_TASK , flags);
        //进行pop 这里会从清掉从栈顶到startPage的页面，然后放入指定的页面
        context.startPage(beforePageCls, newDatas);

        return true;
    }

    /**
     * 基于schame向前返回到指定页面
     */
    public static boolean backTo(IPageContext context, String scheme, Page.ResultType resultType, PageBundle data, IPageBackEqual predictor) {
        if(TextUtils.isEmpty(scheme) || context == null) {
            return false;
        }

        ArrayList<IPageController> stacks = AMapPageUtil.getPagesStacks();
        if(stacks == null) {
            return false;
        }

        Class<?> pageCls = null;
        int stackSize = stacks.size();
        IPageContext index = null;
        // 指定页面上面一层的页面，由它回传数据
        IPageContext abovePageContext = null;
        int i = stackSize - 1;
        // topIndex lets a match on the top page be detected. For example, a stack of 4 matching at
        // index 1 ends with flags 3 and with the page at index 2 as abovePageContext.
        int topIndex = i;
        int flags = 0;
        //逆向獲取
        for(; i>=0; i--) {
            flags ++;
            index = ((MvpHost) stacks.get(i)).getPageContext();
            if(predictor != null && predictor.isEqual(scheme, index)) {
                pageCls = index.getClass();
                // The top page has no page above it to carry the result, so onResult is called on
                // it directly with -1 as the first argument. abovePageContext stays null, so
                // setResult below is skipped.
                if(i == topIndex && index instanceof AbstractBasePage){
                    //如果指定页面就是栈顶房，直接回调返回数据
                    ((AbstractBasePage)index).onResult(-1, resultType, data);
                }
                break;
            }
            // This is only set for pages that do not match, so after the break it holds the page
            // directly above the match.
            abovePageContext = index;
        }

        //如果没找到，不执行返回操作
        if(pageCls == null) {
            return false;
        }

        if(resultType != null && abovePageContext != null) {
            abovePageContext.setResult(resultType, data);
        }

        PageBundle newDatas = new PageBundle();
        newDatas.setFlags(IPageFramework.FLAG_SINGLE_TASK , flags);
        //進行pop
        context.startPage(pageCls, newDatas);

        return true;
    }

    /**
     * 根据scheme获取对应的页面Class类
     */
    public static Class<?> findClassByScheme(String scheme){
        // Returns null when Settings has no provider, which makes PageBackNativeEqual report no
        // match.
        Settings.IPageClsProvider pageClsProvide = Settings.pageClsProvider;
        if (pageClsProvide == null){
            return null;
        }

        return pageClsProvide.getPageCls(scheme);
    }

    public static String getAjxPath(String scheme){
        if (scheme == null){
            return null;
        }

        String path = null;
        // Unlike PageBackAjx3Equal, the first path= entry wins and pageid= is ignored; a scheme
        // without the head yields null.
        if (scheme.startsWith(PageBackScheme.getAjxSchemeHead()) && scheme.length() > PageBackScheme.getAjxSchemeHead().length()) {
            scheme = scheme.substring(PageBackScheme.getAjxSchemeHead().length());
            if (scheme == null){
                return null;
            }

            String[] params = scheme.split("&");
            if (params == null || params.length <= 0) {
                return null;
            }

            for (String param : params) {
                if (param.startsWith("path=")) {
                    path = param.substring("path=".length());
                    break;
                }
            }
        }

        if (!TextUtils.isEmpty(path)){
            path = URLDecoder.decode(path);
        }

        return path;
    }

    public static final boolean isAjx3PageEqual(IPageContext context, String path, String pageId){
        PageBundle data =context.getArguments();
        if (data != null){
            String nowPath = data.getString("pageId");
            String ajxUrl = data.getString("url");
            // Matches when both path and pageId are given and both equal the page's "url" and
            // "pageId" arguments, or when only one is given and it equals its argument. With both
            // empty there is no match. For example, path "a" with an empty pageId matches any page
            // whose url is "a".
            if ((!TextUtils.isEmpty(path) && !TextUtils.isEmpty(pageId) && pageId.equals(nowPath) && path.equals(ajxUrl))
                    || (!TextUtils.isEmpty(pageId) && TextUtils.isEmpty(path) && pageId.equals(nowPath))
                    || (!TextUtils.isEmpty(path) && TextUtils.isEmpty(pageId) && path.equals(ajxUrl))) {
                return true;
            }
        }

        return false;
    }
}
