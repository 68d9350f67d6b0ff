package app.ajx2;

/**
 * AnimIds 资源 ID 抽象类
 * 缓存 Android 动画资源 ID
 */
public abstract class AnimIds {
    
    /**
     * 缓存资源 ID: 2131624314
     */
    public static int resIdA = 2131624314;
}
