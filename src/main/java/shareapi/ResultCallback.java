package shareapi;

/**
 * The result of a share or mini-program launch.
 */
public interface ResultCallback {

    void onResult(int type, int code, String message);
}
