/*
 * Base for receivers notified of events; the hash lets ReceiverRegistry remove specific receivers.
 */
package app.jsbridge2;

public abstract class JsReceiver {
  public final String hash;

  public JsReceiver(String hash) {
    this.hash = hash;
  }

  public String getHash() {
    return this.hash;
  }

  public abstract void onReceive(String eventName, Object[] params);
}
