package app.ajx2;

/**
 * LayoutIds 资源 ID 抽象类
 * 缓存 Android Layout 资源 ID
 */
public abstract class LayoutIds {
    
    /**
     * 缓存资源 ID: 2131427360
     */
    public static int resIdA = 2131427360;
    
    /**
     * 缓存资源 ID: 2131427362
     */
    public static int resIdB = 2131427362;
    
    /**
     * 缓存资源 ID: 2131427367
     */
    public static int resIdC = 2131427367;
    
    /**
     * 缓存资源 ID: 2131427369
     */
    public static int resIdD = 2131427369;
    
    /**
     * 缓存资源 ID: 2131427409
     */
    public static int resIdE = 2131427409;
    
    /**
     * 缓存资源 ID: 2131427425
     */
    public static int resIdF = 2131427425;
    
    /**
     * 缓存资源 ID: 2131427455
     */
    public static int resIdG = 2131427455;
    
    /**
     * 缓存资源 ID: 2131427456
     */
    public static int resIdH = 2131427456;
    
    /**
     * 缓存资源 ID: 2131427457
     */
    public static int resIdI = 2131427457;
    
    /**
     * 缓存资源 ID: 2131427458
     */
    public static int resIdJ = 2131427458;
    
    /**
     * 缓存资源 ID: 2131427459
     */
    public static int resIdK = 2131427459;
}
