package app.ajx2;

/**
 * Page 生命周期监听接口
 */
public interface PageLifecycleListener {
    
    /**
     * 页面恢复时调用
     */
    void onPageResume(boolean isPageStart);
    
    /**
     * 页面停止时调用
     */
    void onPageStop(boolean isPopDialog);
    
    /**
     * 页面销毁时调用
     */
    void onPageDestroy();
}
