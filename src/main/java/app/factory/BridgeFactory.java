/*
 * Static factories returning a default Bridge or one built around an Android Context.
 */
package app.factory;

import android.content.Context;

/**
 * 桥接工厂
 *
 */
public abstract class BridgeFactory {
  public static Bridge createDefault() {
    return new DefaultBridge();
  }

  public static Bridge createForContext(Context context) {
    return new ContextBridge(context);
  }
}
