package y7;

/**
 * The kind of network the device is on; getValue is the number that logs carry. The constants
 * come with the network component.
 */
public enum NetworkType {
    ;

    private final int value;

    NetworkType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
