package com.autonavi.jni.ajx3.platform.ackor;

import android.content.res.AssetManager;

/**
 * Stand-in for the AJX3 engine's resource service hook (written from this repo's callers): the
 * host maps a path before the engine opens it and hands over the file set, the read listener and
 * the assets.
 */
public interface IResourceService {
    String onPreOpenFileStream(String path);

    AjxFileInfo getAjxFileInfo();

    IAjxFileReadListener getAjxFileReadListener();

    AssetManager getAssets();
}
