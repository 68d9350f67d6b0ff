package y7;

/**
 * The kind of network the device is on; getValue is the number that logs carry.
 */
public enum NetworkType {
    NONE(0),
    WIFI(1),
    MOBILE_2G(2),
    MOBILE_3G(3),
    MOBILE_4G(4),
    MOBILE_5G(5),
    /** Connected some other way (ethernet, a mobile network of unknown generation...). */
    OTHER(6);

    private final int value;

    NetworkType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
