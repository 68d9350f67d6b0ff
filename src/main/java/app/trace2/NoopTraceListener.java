/*
 * A TraceListener whose log discards every message it is given.
 */
package app.trace2;

import app.trace.TraceListener;

public class NoopTraceListener implements TraceListener {

    @Override
    public void log(String message) {
        // 空实现
    }
}
