package app.ajx2;

/**
 * ColorIds 资源 ID 抽象类
 * 缓存 Android 颜色资源 ID
 */
public abstract class ColorIds {
    
    /**
     * 缓存资源 ID: 2131099758
     */
    public static int resIdA = 2131099758;
    
    /**
     * 缓存资源 ID: 2131099759
     */
    public static int resIdB = 2131099759;
    
    /**
     * 缓存资源 ID: 2131099841
     */
    public static int resIdC = 2131099841;
    
    /**
     * 缓存资源 ID: 2131099846
     */
    public static int resIdD = 2131099846;
    
    /**
     * 缓存资源 ID: 2131099847
     */
    public static int resIdE = 2131099847;
    
    /**
     * 缓存资源 ID: 2131099849
     */
    public static int resIdF = 2131099849;
}
