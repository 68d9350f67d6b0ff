package com.normerio.raffaele.pages.interfaces;

import java.util.Map;

/**
 * PageFragment
 * 栈管理
 */
public interface IPagesService {

    /**
     * 当前栈中page的数量
     */
    int getPageSize();

    /**
     * 跳转事件（push）
     */
    void startPage(String name, Map<String, Object> data);

    /**
     * 回退一个page（pop）
     */
    void popPage(Object result, String requestPage);
}
