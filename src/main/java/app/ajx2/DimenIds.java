package app.ajx2;

/**
 * DimenIds 资源 ID 抽象类
 * 缓存 Android 尺寸资源 ID
 */
public abstract class DimenIds {
    
    /**
     * 缓存资源 ID: 2131165268
     */
    public static int resIdA = 2131165268;
    
    /**
     * 缓存资源 ID: 2131165333
     */
    public static int resIdB = 2131165333;
    
    /**
     * 缓存资源 ID: 2131165334
     */
    public static int resIdC = 2131165334;
    
    /**
     * 缓存资源 ID: 2131165413
     */
    public static int resIdD = 2131165413;
    
    /**
     * 缓存资源 ID: 2131165444
     */
    public static int resIdE = 2131165444;
    
    /**
     * 缓存资源 ID: 2131165445
     */
    public static int resIdF = 2131165445;
    
    /**
     * 缓存资源 ID: 2131165446
     */
    public static int resIdG = 2131165446;
    
    /**
     * 缓存资源 ID: 2131165452
     */
    public static int resIdH = 2131165452;
    
    /**
     * 缓存资源 ID: 2131165453
     */
    public static int resIdI = 2131165453;
    
    /**
     * 缓存资源 ID: 2131165456
     */
    public static int resIdJ = 2131165456;
    
    /**
     * 缓存资源 ID: 2131165459
     */
    public static int resIdK = 2131165459;
    
    /**
     * 缓存资源 ID: 2131165462
     */
    public static int resIdL = 2131165462;
    
    /**
     * 缓存资源 ID: 2131165465
     */
    public static int resIdM = 2131165465;
}
