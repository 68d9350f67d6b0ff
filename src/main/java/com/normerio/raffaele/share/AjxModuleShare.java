/*
 * Bridges the ajx script layer to the native ShareProvider under the module name ajx.share. Each
 * method fetches the provider from ServiceLocator at call time. isInstallThirdPartApp returns its
 * int synchronously. openShareUI and wechatMiniProgram pass the raw JSON param string through and
 * turn the provider's (type, code, msg) result into a JSON object for the script callback. The
 * three constant fields are exposed to scripts as read-only values.
 */
package com.normerio.raffaele.share;

import shareapi.ShareProvider;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxField;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;
import com.normerio.raffaele.parser.JsonParser;

import java.util.HashMap;
import java.util.Map;

import service.ServiceLocator;
import ajxcontext.IAjxContext;

@AjxModule(value = "ajx.share")
public class AjxModuleShare extends AbstractModule {

  @AjxField("MINI_PROGRAM_TYPE_RELEASE")
  public final int MINI_PROGRAM_TYPE_RELEASE = 0;
  @AjxField("MINI_PROGRAM_TYPE_TEST")
  public final int MINI_PROGRAM_TYPE_TEST = 1;
  @AjxField("MINI_PROGRAM_TYPE_PREVIEW")
  public final int MINI_PROGRAM_TYPE_PREVIEW = 2;

  public AjxModuleShare(IAjxContext ctx) {
    super(ctx);
  }

  /**
   * Runs in sync mode, so the script receives the provider's int directly; with ShareServiceImpl
   * as provider that is 1 for installed, 0 for not installed and -1 for an unhandled type.
   */
  @AjxMethod(value="isInstallThirdPartApp", invokeMode = "sync")
  public int isInstallThirdPartApp(int type) {
    ShareProvider shareProvider = ServiceLocator.getService(
        ShareProvider.class
    );
    return shareProvider.isInstallThirdPartApp(type);
  }

  @AjxMethod("openShareUI")
  public void openShareUI(
      String param,
      final JsFunctionCallback callback) {

    ShareProvider shareProvider = ServiceLocator.getService(ShareProvider.class);
    shareProvider.share(param, (type, code, msg) -> {
      // The callback is optional: with a null callback the share still runs and only the result is
      // dropped. For example, a result of type 1, code 0 and msg "" reaches the script as a JSON
      // object with keys type, code and msg.
      if (callback != null) {
        Map<String, Object> dataMap = new HashMap<>(8);
        dataMap.put("type", type);
        dataMap.put("code", code);
        dataMap.put("msg", msg);
        callback.callback(JsonParser.toJson(dataMap));
      }
    });
  }

  @AjxMethod("wechatMiniProgram")
  public void wechatMiniProgram(
      String param,
      final JsFunctionCallback callback) {

    ShareProvider shareProvider = ServiceLocator.getService(ShareProvider.class);
    // Gives the same result shape as openShareUI, so scripts can read both callbacks the same way.
    shareProvider.launchMiniProgram(param, (type, code, msg) -> {
      if (callback != null) {
        Map<String, Object> dataMap = new HashMap<>(4);
        dataMap.put("type", type);
        dataMap.put("code", code);
        dataMap.put("msg", msg);
        callback.callback(JsonParser.toJson(dataMap));
      }
    });
  }
}
