package com.normerio.raffaele.pages.immersion;

/**
 * 状态栏模式
 */
public enum ImmersionMode {
    /**
     * 默认状态
     */
    NONE,
    /**
     * 沉浸式 状态栏以黑色文字显示
     */
    DARK,
    /**
     * 沉浸式 状态栏以白色文字显示
     */
    LIGHT
}
