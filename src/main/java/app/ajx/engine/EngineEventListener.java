package app.ajx.engine;

import com.autonavi.jni.ajx3.core.JsContextObserver;
import com.autonavi.jni.ajx3.platform.ackor.Parcel;

import ajxcontext.IAjxContext;

/**
 * Page and layer requests of the scripts, handed to the engine as its context observer.
 */
public interface EngineEventListener extends JsContextObserver {
    void onOpen(int type, String url, String environment, Object jsData, String pageId, String splashXml, String splashCss, String splashData, long loadTime);

    void afterEngineRunJs(IAjxContext context);

    void onAddLayer(String id, String url, Object jsData, long time);

    void onRemoveLayer(String id);

    void onOpenPage(int type, Object jsData, Parcel parcel);

    void onReplacePage(int type, Object jsData, Parcel parcel);
}
