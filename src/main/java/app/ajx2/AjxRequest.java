/*
 * Holds the settings one script page load needs: the loader, the file info and read listener,
 * engine listeners, UI thread, resource cache, bridge, ids and paths. AjxRequestBuilder creates a
 * request, fills five of these through private chaining setters, then rejects a missing file info.
 * Every other value is set afterwards through the public setters, or by writing the fields
 * directly, since all instance fields are public. The base script path and the default asset path
 * are fixed values that no setter changes.
 */
package app.ajx2;

import android.text.TextUtils;

import app.ajx.util.Placeholders.PlaceholderInfo;
import app.ajx.bridge.HostBridge;
import app.ajx.resource.ResourceCache;
import com.autonavi.jni.ajx3.core.JsContextObserver;
import com.autonavi.jni.ajx3.platform.ackor.AjxFileInfo;
import com.autonavi.jni.ajx3.platform.ackor.IAjxFileReadListener;
import com.autonavi.jni.ajx3.platform.ackor.IUIThread;
import app.ajx.engine.ConfigProvider;
import app.ajx.engine.EngineEventListener;
import app.ajx.engine.EngineInitListener;
import app.ajx.extra.AjxExtraProvider;
import app.ajx.loader.AjxLoader;

public class AjxRequest {

    public AjxLoader loader;

    public String basePath;

    public String assetPath;

    public AjxFileInfo fileInfo;

    public IAjxFileReadListener readListener;

    public EngineInitListener eventSink;

    public AjxExtraProvider lifecycleHandler;

    public String moduleId;

    public String pageId;

    public String pageKey;

    public String appName;

    public String pageHost;

    /**
     * 基准脚本路径
     */
    private static final String ajxFile = "path://base.js";

    public ConfigProvider stateListener;

    public String pageFile;

    /**
     * 仅由构建器写入，没有对外的获取方法
     */
    public String sourceKey;

    public ResourceCache resourceCache;

    public HostBridge hostBridge;

    public boolean debug;

    public AjxEventCallback scriptHandler;

    public JsContextObserver contextObserver;

    public IUIThread uiThread;

    public AjxRequest() {
        super();
    }

    /**
     * Always returns null, and attachPlaceholder does not store its argument, so no placeholder
     * can ever be read back from a request.
     */
    public PlaceholderInfo getPlaceholder() {
        return null;
    }

    public AjxLoader getLoader() {
        return loader;
    }

    public EngineInitListener getEventSink() {
        return eventSink;
    }

    public IAjxFileReadListener getReadListener() {
        return readListener;
    }

    public AjxFileInfo getFileInfo() {
        return fileInfo;
    }

    public IUIThread getUiThread() {
        return uiThread;
    }

    public AjxExtraProvider getLifecycleHandler() {
        return lifecycleHandler;
    }

    public String getModuleId() {
        return moduleId;
    }

    public String getPageId() {
        return pageId;
    }

    public String getPageKey() {
        return pageKey;
    }

    public String getAppName() {
        return appName;
    }

    public String getPageHost() {
        return pageHost;
    }

    /**
     * Returns the static constant, so it is the same for every request and does not depend on
     * basePath or setBasePath.
     */
    public String getBaseScriptPath() {
        return ajxFile;
    }

    public ConfigProvider getStateListener() {
        return stateListener;
    }

    public String getPageFile() {
        return pageFile;
    }

    public ResourceCache getResourceCache() {
        return resourceCache;
    }

    public AjxEventCallback getScriptHandler() {
        return scriptHandler;
    }

    public JsContextObserver getContextObserver() {
        return contextObserver;
    }

    /**
     * The literal is returned on each call and is separate from assetPath, which stays null until
     * setAssetPath runs.
     */
    public String getDefaultAssetPath() {
        return "asset://ajx_module.txt";
    }

    public String getAssetPath() {
        return assetPath;
    }

    public String getBasePath() {
        return basePath;
    }

    /**
     * Unlike setBasePath, this stores null or empty values as given.
     */
    public void setAssetPath(String assetPath) {
        this.assetPath = assetPath;
    }

    /**
     * 空路径会被忽略，保留原值
     */
    public void setBasePath(String basePath) {
        if (!TextUtils.isEmpty(basePath)) {
            this.basePath = basePath;
        }
    }

    public void setEventSink(EngineInitListener engineEventListener) {
        this.eventSink = engineEventListener;
    }

    public void setLifecycleHandler(AjxExtraProvider eventDispatcher) {
        this.lifecycleHandler = eventDispatcher;
    }

    public void setModuleId(String mContextToken) {
        this.moduleId = mContextToken;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setPageKey(String pageKey) {
        this.pageKey = pageKey;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setPageHost(String pageHost) {
        this.pageHost = pageHost;
    }

    public void setStateListener(ConfigProvider stateListener) {
        this.stateListener = stateListener;
    }

    public void setUiThread(IUIThread uiThread) {
        this.uiThread = uiThread;
    }

    public void setResourceCache(ResourceCache resourceCache) {
        this.resourceCache = resourceCache;
    }

    /**
     * hostBridge and debug have setters but no getters, so callers read the public fields.
     */
    public void setHostBridge(HostBridge hostBridge) {
        this.hostBridge = hostBridge;
    }

    public void setDebug(boolean mDebug) {
        this.debug = mDebug;
    }

    public void setScriptHandler(AjxEventCallback scriptHandler) {
        this.scriptHandler = scriptHandler;
    }

    /**
     * The argument is declared as EngineEventListener but stored in the JsContextObserver field,
     * so getContextObserver returns this same object.
     */
    public void setContextObserver(EngineEventListener contextObserver) {
        this.contextObserver = contextObserver;
    }

    /**
     * Collects only loader, appName, fileInfo, readListener and sourceKey; every other request
     * field keeps its default until set on the built request.
     */
    public static class AjxRequestBuilder {
        /**
         * There is no builder setter for this field, so callers assign it directly; build() copies
         * it into pageFile, not into appName, so getAppName stays null.
         */
        public String appName;
        public AjxFileInfo fileInfo;
        public IAjxFileReadListener readListener;
        public String sourceKey;
        public AjxLoader loader;

        public AjxRequest build() {
            AjxRequest request = new AjxRequest();
            request.setLoader(loader);
            request.setPageFile(appName);
            request.setFileInfo(fileInfo);
            request.setReadListener(readListener);
            request.setSourceKey(sourceKey);
            // Passing null has no effect, since attachPlaceholder ignores its argument.
            request.attachPlaceholder(null);
            // The check runs only after every setter has filled the new request, so a null
            // fileInfo throws and that partly filled request is dropped; a null loader,
            // readListener or sourceKey is accepted.
            if (fileInfo == null) {
                throw new IllegalArgumentException("ajxFileInfo must be specific.");
            }
            return request;
        }

        public AjxRequestBuilder setLoader(AjxLoader loader) {
            this.loader = loader;
            return this;
        }

        public AjxRequestBuilder setReadListener(IAjxFileReadListener readListener) {
            this.readListener = readListener;
            return this;
        }

        public AjxRequestBuilder setFileInfo(AjxFileInfo fileInfo) {
            this.fileInfo = fileInfo;
            return this;
        }

        public AjxRequestBuilder setSourceKey(String sourceKey) {
            this.sourceKey = sourceKey;
            return this;
        }
    }

    /**
     * These private setters return this for chaining and are called only from build().
     */
    private AjxRequest setSourceKey(String sourceKey) {
        this.sourceKey = sourceKey;
        return this;
    }

    private AjxRequest setPageFile(String pageFile) {
        this.pageFile = pageFile;
        return this;
    }

    private AjxRequest setLoader(AjxLoader loader) {
        this.loader = loader;
        return this;
    }

    private AjxRequest setReadListener(IAjxFileReadListener readListener) {
        this.readListener = readListener;
        return this;
    }

    private AjxRequest setFileInfo(AjxFileInfo fileInfo) {
        this.fileInfo = fileInfo;
        return this;
    }

    /**
     * 占位信息不会被保存
     */
    private AjxRequest attachPlaceholder(PlaceholderInfo placeholder) {
        return this;
    }

}
