package app.navigator;

import app.inject.ActivityComponent;

import java.util.Map;

/**
 * One navigator per URL scheme. Returning false lets the router fall through to the next handler.
 */
public interface Navigator {

    /**
     * 打开目标页面
     *
     * @param activityContext app上下文
     * @param args            {key:value}
     * @return 协议是否处理成功
     */
    boolean tryOpen(ActivityComponent activityContext, Map args);

    /**
     * 替换当前页面
     *
     * @param activityContext app上下文
     * @param args            {key:value}
     * @return 协议是否处理成功
     */
    boolean tryReplace(ActivityComponent activityContext, Map args);

}
