/*
 * Maps level names to the numbers 1 to 5, stores the result in a static field and forwards it to
 * the native layer. Calling setLevel loads CanvasBridge, which triggers that class's font loading.
 * The log helpers forward to the write methods with a fixed tag.
 */
package canvas.render;

public abstract class CanvasLog {

	/**
	 * Starts at 1, the same value that "debug" maps to.
	 */
	public static int level = 1;

	public static void setLevel(String level) {
		if (level == null) {
			return;
		}

		// An unrecognised name leaves the level unchanged but still re-sends the current value to
		// the native layer. A null name returns before any native call.
		switch (level) {
			case "debug":
				CanvasLog.level = 1;
				break;
			case "info":
				CanvasLog.level = 2;
				break;
			case "warn":
				CanvasLog.level = 3;
				break;
			case "error":
				CanvasLog.level = 4;
				break;
			case "fatal":
				CanvasLog.level = 5;
				break;
		}

		CanvasBridge.setLogLevel(CanvasLog.level);
	}

	public static void writeDebug(String tag, String message) {
	}

	public static void writeInfo(String tag, String message) {
	}

	public static void logInfo(String message) {
		writeInfo("ACanvas.java", message);
	}

	public static void writeVerbose(String tag, String message) {
	}

	public static void writeWarning(String tag, String message) {
	}

	public static void logWarning(String message) {
		writeWarning("ACanvas.java", message);
	}

	public static void writeError(String tag, String message, Throwable tr) {
	}
}
