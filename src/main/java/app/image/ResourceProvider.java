/*
 * Gives the engine's resource service the file info, read listener and assets from the objects
 * passed at construction, and rewrites file paths before they are opened.
 */
package app.image;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.autonavi.jni.ajx3.platform.ackor.AjxFileInfo;
import com.autonavi.jni.ajx3.platform.ackor.IAjxFileReadListener;
import com.autonavi.jni.ajx3.platform.ackor.IResourceService;

import app.ajx.util.AuiPathUtils;

public class ResourceProvider implements IResourceService {
    public final Context context;
    public final AjxFileInfo fileInfo;
    public final IAjxFileReadListener readListener;

    public ResourceProvider(Context context, AjxFileInfo fileInfo, IAjxFileReadListener readListener) {
        this.context = context;
        this.fileInfo = fileInfo;
        this.readListener = readListener;
    }

    @Override
    public String onPreOpenFileStream(String path) {
        if (TextUtils.isEmpty(path) == false && path.startsWith("path://")) {
            return AuiPathUtils.stripScheme(path);
        }
        return path;
    }

    @Override
    public AjxFileInfo getAjxFileInfo() {
        return fileInfo;
    }

    @Override
    public IAjxFileReadListener getAjxFileReadListener() {
        return readListener;
    }

    @Override
    public AssetManager getAssets() {
        // The asset manager is fetched from the context on each call rather than stored.
        return context.getAssets();
    }
}
