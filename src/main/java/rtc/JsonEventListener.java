package rtc;

/**
 * Receives one RTC event or result as a JSON object string, e.g. {"event":5,"result":120}.
 */
@FunctionalInterface
public interface JsonEventListener {
    void onEvent(String json);
}
