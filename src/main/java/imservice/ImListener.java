package imservice;

import callback.ResultCallback;

/**
 * Takes one IM result or event as JSON text: the string callback of {@link ImService}, one type
 * with app.trace.TraceListener and callback.ResultCallback.
 */
public interface ImListener extends ResultCallback {
}
