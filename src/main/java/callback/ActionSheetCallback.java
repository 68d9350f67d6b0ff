package callback;

/**
 * Takes the result of a page opened for one (action sheet index, scanned text).
 */
public interface ActionSheetCallback {

    void onResult(Object result);
}
