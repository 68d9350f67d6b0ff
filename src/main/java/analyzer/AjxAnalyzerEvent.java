package analyzer;

/**
 * The analyzer's record of one DOM event: its name and when its handling started and ended.
 */
public class AjxAnalyzerEvent {
    public final String name;
    public final long startTime;
    public final long endTime;

    public AjxAnalyzerEvent(String name, long startTime, long endTime) {
        this.name = name;
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
