package com.normerio.raffaele.pages.interfaces;

import com.normerio.raffaele.pages.fragmentcontainer.page.IPageContext;
import com.normerio.raffaele.pages.fragmentcontainer.page.Page;
import com.normerio.raffaele.pages.fragmentcontainer.page.PageBundle;

import java.util.List;

/**
 * service中起到back功能
 */
public interface IPageBackService {

    /**
     * 退回到某个页面
     */
    boolean back(List<String> pageNames, IPageContext pageContext);

    /**
     * 退回到某个页面
     * @param targetPageNames 链路配置
     * @param resultType 处理结果
     * @param resultData 处理结果数据
     */
    boolean back(List<String> targetPageNames,
                 IPageContext pageContext,
                 Page.ResultType resultType,
                 final PageBundle resultData);

    /**
     * 返回到某个页面，并实现跳转
     */
    boolean backAndStart(List<String> targetPageNames,
                 IPageContext pageContext,
                 Page.ResultType resultType,
                 final PageBundle resultData, String pageName);

    /**
     * 返回到某个页面，但是不删除该页面，并实现跳转
     */
    boolean backBeforeAndStart(List<String> targetPageNames, IPageContext pageContext,
                 Page.ResultType resultType,
                 final PageBundle resultData, String pageName);

    /**
     * 返回到某个页面，但是不删除该页面
     */
    boolean backBefore(List<String> targetPageNames,
                       IPageContext pageContext);

    /**
     * 返回到某个页面，但是不删除该页面
     */
    boolean backBefore(List<String> targetPageNames,
                       IPageContext pageContext,
                       Page.ResultType resultType,
                       final PageBundle resultData);
}
