package app.ajx2;

/**
 * StringIds 资源 ID 抽象类
 * 缓存 Android 字符串资源 ID
 */
public abstract class StringIds {
    
    /**
     * 缓存资源 ID: 2131034316
     */
    public static int resIdA = 2131034316;
    
    /**
     * 缓存资源 ID: 2131034369
     */
    public static int resIdB = 2131034369;
    
    /**
     * 缓存资源 ID: 2131034442
     */
    public static int resIdC = 2131034442;
}
