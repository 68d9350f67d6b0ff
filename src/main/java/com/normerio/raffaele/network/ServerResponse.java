/*
 * Holds the code, message and timestamp that the network module serialises as its JSON error body.
 */
package com.normerio.raffaele.network;

import androidx.annotation.Keep;

@Keep
public class ServerResponse {

  private int code;
  private String msg;
  private long ts;

  public ServerResponse(int code, String msg, long ts) {
    this.code = code;
    this.msg = msg;
    this.ts = ts;
  }
}
