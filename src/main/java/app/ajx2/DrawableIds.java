package app.ajx2;

/**
 * DrawableIds 资源 ID 抽象类
 * 缓存 Android Drawable 资源 ID
 */
public abstract class DrawableIds {
    
    /**
     * 缓存资源 ID: 2131230874
     */
    public static int resIdA = 2131230874;
    
    /**
     * 缓存资源 ID: 2131230875
     */
    public static int resIdB = 2131230875;
    
    /**
     * 缓存资源 ID: 2131230876
     */
    public static int resIdC = 2131230876;
    
    /**
     * 缓存资源 ID: 2131230877
     */
    public static int resIdD = 2131230877;
    
    /**
     * 缓存资源 ID: 2131230880
     */
    public static int resIdE = 2131230880;
    
    /**
     * 缓存资源 ID: 2131230926
     */
    public static int resIdF = 2131230926;
    
    /**
     * 缓存资源 ID: 2131231038
     */
    public static int resIdG = 2131231038;
    
    /**
     * 缓存资源 ID: 2131231050
     */
    public static int resIdH = 2131231050;
    
    /**
     * 缓存资源 ID: 2131231051
     */
    public static int resIdI = 2131231051;
    
    /**
     * 缓存资源 ID: 2131231052
     */
    public static int resIdJ = 2131231052;
    
    /**
     * 缓存资源 ID: 2131231053
     */
    public static int resIdK = 2131231053;
    
    /**
     * 缓存资源 ID: 2131231054
     */
    public static int resIdL = 2131231054;
    
    /**
     * 缓存资源 ID: 2131231158
     */
    public static int resIdM = 2131231158;
    
    /**
     * 缓存资源 ID: 2131231274
     */
    public static int resIdN = 2131231274;
    
    /**
     * 缓存资源 ID: 2131231275
     */
    public static int resIdO = 2131231275;
    
    /**
     * 缓存资源 ID: 2131231276
     */
    public static int resIdP = 2131231276;
    
    /**
     * 缓存资源 ID: 2131231277
     */
    public static int resIdQ = 2131231277;
    
    /**
     * 缓存资源 ID: 2131231278
     */
    public static int resIdR = 2131231278;
    
    /**
     * 缓存资源 ID: 2131231280
     */
    public static int resIdS = 2131231280;
    
    /**
     * 缓存资源 ID: 2131231281
     */
    public static int resIdT = 2131231281;
    
    /**
     * 缓存资源 ID: 2131231282
     */
    public static int resIdU = 2131231282;
    
    /**
     * 缓存资源 ID: 2131231283
     */
    public static int resIdV = 2131231283;
    
    /**
     * 缓存资源 ID: 2131231284
     */
    public static int resIdW = 2131231284;
    
    /**
     * 缓存资源 ID: 2131231285
     */
    public static int resIdX = 2131231285;
    
    /**
     * 缓存资源 ID: 2131231286
     */
    public static int resIdY = 2131231286;
    
    /**
     * 缓存资源 ID: 2131231287
     */
    public static int resIdZ = 2131231287;
    
    /**
     * 缓存资源 ID: 2131231288
     */
    public static int resIdUpperA = 2131231288;
    
    /**
     * 缓存资源 ID: 2131231289
     */
    public static int resIdUpperB = 2131231289;
    
    /**
     * 缓存资源 ID: 2131231290
     */
    public static int resIdUpperC = 2131231290;
    
    /**
     * 缓存资源 ID: 2131231291
     */
    public static int resIdUpperD = 2131231291;
    
    /**
     * 缓存资源 ID: 2131231292
     */
    public static int resIdUpperE = 2131231292;
    
    /**
     * 缓存资源 ID: 2131231293
     */
    public static int resIdUpperF = 2131231293;
    
    /**
     * 缓存资源 ID: 2131231294
     */
    public static int resIdUpperG = 2131231294;
    
    /**
     * 缓存资源 ID: 2131231295
     */
    public static int resIdUpperH = 2131231295;
    
    /**
     * 缓存资源 ID: 2131231296
     */
    public static int resIdUpperI = 2131231296;
    
    /**
     * 缓存资源 ID: 2131231298
     */
    public static int resIdUpperJ = 2131231298;
}
