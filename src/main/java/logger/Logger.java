/*
 * Declares six levelled log calls, each taking an upload mode, a group, an event category, an
 * event action and a data map, plus upload.
 */
package logger;

import java.util.Map;

/**
 * The app log: one entry per call, by level. ONLINE entries are uploaded at once.
 */
public interface Logger {

    void verbose(LogUploadMode uploadMode, String group, String eventCategory, String eventAction, Map<String, Object> data);

    void debug(LogUploadMode uploadMode, String group, String eventCategory, String eventAction, Map<String, Object> data);

    void info(LogUploadMode uploadMode, String group, String eventCategory, String eventAction, Map<String, Object> data);

    void warn(LogUploadMode uploadMode, String group, String eventCategory, String eventAction, Map<String, Object> data);

    void error(LogUploadMode uploadMode, String group, String eventCategory, String eventAction, Map<String, Object> data);

    void fatal(LogUploadMode uploadMode, String group, String eventCategory, String eventAction, Map<String, Object> data);

    /**
     * Per LogUploadMode, OFFLINE entries wait for this call.
     */
    void upload();
}
