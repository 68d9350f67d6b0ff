/*
 * Gives `AjxEventListener` an empty body for each callback, so subclasses override only the events
 * they handle. Calling super from an override, as `AjxAppDelegate` does, therefore has no effect.
 * `PageOpenListener` overrides just `onPageOpened`, while the delegate's anonymous listener
 * handles context events and file open and read failures.
 */
package app.ajx;

import android.view.View;

import app.ajx.host.AjxEventListener;
import app.ajx.event.AjxEventData;
import ajxcontext.IAjxContext;

/**
 * JS引擎事件回调。
 */
public abstract class EngineEventAdapter implements AjxEventListener {
    @Override
    public void onContextReady(IAjxContext jsContext) {
    }

    @Override
    public void onContextEvent(IAjxContext jsContext, int event, String url, String eventMsg) {
    }

    @Override
    public void onJsEvent(IAjxContext jsContext, String jsEvent) {
    }

    @Override
    public void onLogEvent(String groupName, String logMsg, String jsMsg) {
    }

    @Override
    public void onMessage(String url, String eventMsg) {
    }

    @Override
    public void onEngineInitialized(int code) {
    }

    /**
     * `PageOpenListener` overrides this callback to route engine-opened pages to the navigator.
     */
    @Override
    public void onPageOpened(int contentMode, String url, String contentId, Object nativePagePtr,
                             String contentXml, String contentStyle, String contentData, String contentJs,
                             long extraData) {
    }

    @Override
    public void onBroadcastReceive(String channel, Object[] infos) {
    }

    @Override
    public void onViewAttached(View attachedView) {
    }

    @Override
    public void onViewDetached(View detachedView) {
    }

    @Override
    public void onFileOpenFailed(int errorCode, String abPath) {
    }

    @Override
    public void onReadFailed(String abPath, String errCode) {
    }

    @Override
    public void onCallback(IAjxContext jsContext, String data, int refCode, String files, String errMsg, Object... objects) {
    }

    @Override
    public void onResourceLoaded(AjxEventData eventData) {
    }
}
