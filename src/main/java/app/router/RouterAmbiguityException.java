/*
 * Unchecked exception whose factory builds a fixed message around a class's canonical name.
 */
package app.router;

public class RouterAmbiguityException extends RuntimeException {

    public RouterAmbiguityException(String message) {
        super(message);
    }

    public static RouterAmbiguityException ambiguousImplementation(Class clazz) {
        return new RouterAmbiguityException("\u56e0\u4e3a" + clazz.getCanonicalName()
                + "\u6709\u591a\u4e2a\u5b9e\u73b0\u7c7b,Router\u65e0\u6cd5\u51b3\u5b9a\u9ed8\u8ba4\u4f7f\u7528\u54ea\u4e2a"
                + "\u6765\u6784\u9020\u5b9e\u4f8b;\u4f60\u53ef\u4ee5\u901a\u8fc7@RouterService\u7684defaultImpl\u53c2\u6570"
                + "\u8bbe\u7f6e\u4e00\u4e2a\u9ed8\u8ba4\u7684\u5b9e\u73b0\u7c7b");
    }
}
