/*
 * Hands out request codes 1, 2, 3 and so on from a shared counter; synchronization keeps
 * concurrent callers from getting the same code.
 */
package permission;

public abstract class RequestCodeGenerator {

    public static int requestCodeCounter = 1;

    public static synchronized int nextRequestCode() {
        int current;
        current = requestCodeCounter;
        requestCodeCounter = current + 1;
        return current;
    }
}
