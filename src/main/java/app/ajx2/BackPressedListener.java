package app.ajx2;

/**
 * 返回键事件监听接口
 */
public interface BackPressedListener {
    /**
     * 处理返回键事件
     * 
     * @return 是否已处理返回事件
     */
    boolean onBackPressed();
}
