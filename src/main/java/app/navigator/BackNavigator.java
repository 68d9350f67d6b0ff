package app.navigator;

import app.inject.ActivityComponent;

/**
 * 返回操作
 */
public interface BackNavigator {

    /**
     * 执行页面返回操作
     *
     * @param activityContext app上下文
     * @param unit            返回时携带的参数
     * @param to              返回的目标页面
     */
    void navigateBack(ActivityComponent activityContext, Object unit, String to);
}
