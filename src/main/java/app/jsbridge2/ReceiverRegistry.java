/*
 * Keeps event receivers grouped first by event key, then by target page name, and tells the engine
 * bridge when a key is first added or dropped. dispatchEvent fans engine broadcasts out to local
 * receivers, while invokeJs sends events to the engine. setBridge must be called before any
 * receivers are added or removed.
 */
package app.jsbridge2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.bridge.ReceiverBridge;

public class ReceiverRegistry {
  /**
   * Event key to target name to the list of JsReceivers.
   */
  public final Map receivers;
  public static ReceiverBridge bridge;

  public static ReceiverRegistry getInstance() {
    return ReceiverRegistry.InstanceHolder.getInstance();
  }

  public static void setBridge(ReceiverBridge bridge) {
    ReceiverRegistry.bridge = bridge;
  }

  public ReceiverRegistry() {
    this.receivers = new HashMap();
  }

  public void clearKey(String bundleKey) {
    this.unregisterKey(bundleKey);
  }

  /**
   * Ignores empty keys and null receivers. Duplicates are kept, so a hash added twice is notified
   * twice.
   */
  public void addReceiver(String key, String target, JsReceiver receiver) {
    if (!TextUtils.isEmpty(key) && receiver != null) {
      Map targetReceiverMap = (Map) this.receivers.get(key);
      if (targetReceiverMap == null) {
        targetReceiverMap = new HashMap(2);
        this.receivers.put(key, targetReceiverMap);
        // Only a key's first target map triggers registerEvent, e.g. two pages adding the same key
        // register it once.
        bridge.registerEvent(key);
      }

      List itemReceivers = (List) targetReceiverMap.get(target);
      if (itemReceivers == null) {
        itemReceivers = new ArrayList();
        targetReceiverMap.put(target, itemReceivers);
      }

      itemReceivers.add(receiver);
    }
  }

  /**
   * 移除JS注册的事件监听
   */
  public void removeReceiver(String key, String target, String hash) {
    // With no hash, the target's whole list is removed. The key is unregistered when no targets
    // remain, and also when it never had any.
    if (TextUtils.isEmpty(hash)) {
      Map targetReceiverMap = (Map) this.receivers.get(key);
      if (targetReceiverMap != null && !targetReceiverMap.isEmpty()) {
        targetReceiverMap.remove(target);
      }

      if (targetReceiverMap == null || targetReceiverMap.isEmpty()) {
        this.receivers.remove(key);
        bridge.unregisterEvent(key);
      }

    } else {
      // With a hash, matches are removed from every target's list, and the key goes only when no
      // receiver remains. E.g. A:[h1,h2] and B:[h1], minus h1, leaves A:[h2] and B:[] and keeps
      // the key.
      Map targetReceiverMap = (Map) this.receivers.get(key);
      if (targetReceiverMap != null && !targetReceiverMap.isEmpty()) {
        int count = 0;
        Iterator listIterator = targetReceiverMap.values().iterator();

        while (listIterator.hasNext()) {
          List itemReceivers = (List) listIterator.next();
          this.removeReceiversByHash(itemReceivers, hash);
          count += itemReceivers.size();
        }

        if (count == 0) {
          this.receivers.remove(key);
          bridge.unregisterEvent(key);
        }
      }

    }
  }

  /**
   * Sends the event to the engine through the bridge without touching local receivers.
   */
  public void invokeJs(String key, Object... args) {
    bridge.broadcastEvent(key, args);
  }

  /**
   * Calls each receiver for the event, target by target, in unspecified HashMap order. Empty or
   * unknown names do nothing.
   */
  public void dispatchEvent(String eventName, Object[] params) {
    if (!TextUtils.isEmpty(eventName)) {
      if (this.receivers.containsKey(eventName)) {
        Map targetReceiverMap = (Map) this.receivers.get(eventName);
        if (targetReceiverMap != null && !targetReceiverMap.isEmpty()) {
          Iterator listIterator = targetReceiverMap.values().iterator();

          while (listIterator.hasNext()) {
            List callbacks = (List) listIterator.next();
            this.notifyReceivers(callbacks, eventName, params);
          }

        }
      }
    }
  }

  public final void notifyReceivers(List receivers, String eventType, Object[] params) {
    if (receivers != null && !receivers.isEmpty()) {
      Iterator receiverIterator = receivers.iterator();

      // Skips null entries; receivers run synchronously.
      while (true) {
        JsReceiver receiver;
        do {
          if (!receiverIterator.hasNext()) {
            return;
          }

          receiver = (JsReceiver) receiverIterator.next();
        } while (receiver == null);

        receiver.onReceive(eventType, params);
      }
    }
  }

  /**
   * Collects matches first and removes them afterwards, since removing mid-iteration would throw
   * ConcurrentModificationException. Two null hashes count as equal.
   */
  public final void removeReceiversByHash(List receivers, String hash) {
    List deneList = new ArrayList();
    Iterator receiverIterator = receivers.iterator();

    while (receiverIterator.hasNext()) {
      JsReceiver receiver = (JsReceiver) receiverIterator.next();
      if (TextUtils.equals(receiver.getHash(), hash)) {
        deneList.add(receiver);
      }
    }

    receivers.removeAll(deneList);
  }

  /**
   * Drops target cleanKey from every event. Events left empty are collected, then removed and
   * unregistered after the loop, so the map being iterated is not changed.
   */
  public final void unregisterKey(String cleanKey) {
    Set pendingDelete = new HashSet();
    Iterator iterator = this.receivers.entrySet().iterator();

    while (iterator.hasNext()) {
      Map.Entry entry = (Map.Entry) iterator.next();
      Map receivers = (Map) entry.getValue();
      if (receivers != null && !receivers.isEmpty()) {
        receivers.remove(cleanKey);
        if (receivers.isEmpty()) {
          pendingDelete.add((String) entry.getKey());
        }
      }
    }

    iterator = pendingDelete.iterator();

    while (iterator.hasNext()) {
      String key = (String) iterator.next();
      this.receivers.remove(key);
      bridge.unregisterEvent(key);
    }

  }

  public abstract static class InstanceHolder {
    public static final ReceiverRegistry instance = new ReceiverRegistry();

    public static ReceiverRegistry getInstance() {
      return ReceiverRegistry.InstanceHolder.instance;
    }
  }
}
