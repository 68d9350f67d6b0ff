/*
 * JSON target for launchMiniProgram; miniProgramType defaults to 0.
 */
package com.normerio.raffaele.share;

import androidx.annotation.Keep;

@Keep
public class WxMiniProgram {

  public String userName;
  public String path;
  public int miniProgramType = 0;

}
