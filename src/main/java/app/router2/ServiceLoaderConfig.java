package app.router2;

/**
 * 配置service loader的类
 */
public abstract class ServiceLoaderConfig {

    //动态生成的class
    public static final String SERVICE_LOADER_INIT = "com.normerio.raffaele.router.generated.ServiceLoaderInit";
}
