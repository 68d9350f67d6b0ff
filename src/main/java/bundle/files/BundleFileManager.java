/*
 * Resolves app directories scoped by a cpId subfolder, and routes string paths to file operations.
 * Each operation turns the string into a Uri with FileSchemeParser and forwards it to mDelegate, a
 * UriSchemeDispatcher. When parsing fails, it logs a trace event and returns a neutral value
 * (null, "", 0 or false). onAppCreate must run before any other method, because it sets both
 * mDelegate and cpId.
 */
package bundle.files;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import app.inject.AppComponent;
import com.normerio.raffaele.bundle.interfaces.BundleDispatcher;
import com.normerio.raffaele.bundle.interfaces.BundleLifecycleAdapter;
import file.FileManager;
import file.PathProvider;
import service.ServiceLocator;
import scheduler.TaskScheduler;
import app.ajx.util.FileUtils;

import java.io.File;
import java.util.HashMap;

public class BundleFileManager extends BundleLifecycleAdapter implements PathProvider, FileManager {
    private static final String BUNDLES_PATH = "bundles";
    private static final String TEMP_PATH = "temporary";
    /**
     * Read from the config key "EID" in onAppCreate. It names the internal files subfolder, the
     * type argument for getExternalFilesDir, and the last segment of the pictures path. While it
     * is null, getAppFilesDir throws NullPointerException, because File rejects a null child.
     */
    private String cpId;
    private final FileSchemeParser mFileSchemeParser = new FileSchemeParser();
    /**
     * Null until onAppCreate, so operations that reach it earlier throw.
     */
    private UriFileHandler mDelegate;

    /**
     * Builds a trace_log bundle whose action is the caller's name plus "ParserFailed", for example
     * "readParserFailed". The offending path goes into a data map, and the bundle is dispatched
     * through the service-located BundleDispatcher.
     */
    private void onSchemeParserFailed(String action, String pathUri) {
        Bundle args = new Bundle();
        args.putString("evct", "folderManager");
        args.putString("evac", action + "ParserFailed");
        args.putString("level", "f");
        HashMap<String, Object> data = new HashMap<>(2);
        data.put("path", pathUri);
        args.putSerializable("data", data);
        BundleDispatcher eventDispatcher = ServiceLocator.getService(BundleDispatcher.class);
        eventDispatcher.dispatchComponentAction(this, "trace_log", args);
    }

    @Override
    public File getBundlesPath() {
        return new File(getAppFilesDir(), BUNDLES_PATH);
    }

    @Override
    public File getTempPath() {
        return new File(getAppFilesDir(), TEMP_PATH);
    }

    @Override
    public File getExternalDir(String path) {
        // getExternalFilesDir can return null when external storage is unavailable. A null or
        // empty path returns the directory itself.
        File dir = mAppContext.getApplication().getExternalFilesDir(cpId);
        if (TextUtils.isEmpty(path)) {
            return dir;
        }
        return new File(dir, path);
    }

    @Override
    public File getExternalPicturesDir() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Yields <public Pictures>/<app dir name>/<cpId>, shared storage rather than app-private
        // storage.
        return new File(dir, mAppContext.getConfig().getAppDirName(mAppContext.getApplication()) + File.separator + cpId);
    }

    @Override
    public File getInternalDir(String path) {
        // A null or empty path maps to the app root, <filesDir>/<cpId>.
        if (TextUtils.isEmpty(path)) {
            return getAppFilesDir();
        }
        return new File(getAppFilesDir(), path);
    }

    @Override
    public File parse(String pathUri) {
        Uri uri = mFileSchemeParser.parseUri(pathUri);
        if (uri == null) {
            onSchemeParserFailed("parse", pathUri);
            return null;
        }
        return mDelegate.parse(uri);
    }

    @Override
    public String read(String pathUri) {
        Uri uri = mFileSchemeParser.parseUri(pathUri);
        if (uri == null) {
            onSchemeParserFailed("read", pathUri);
            return "";
        }
        return mDelegate.read(uri);
    }

    @Override
    public long getLength(String pathUri) {
        Uri uri = mFileSchemeParser.parseUri(pathUri);
        if (uri == null) {
            onSchemeParserFailed("getLength", pathUri);
            return 0L;
        }
        return mDelegate.getLength(uri);
    }

    @Override
    public boolean write(String pathUri, String content) {
        Uri uri = mFileSchemeParser.parseUri(pathUri);
        if (uri == null) {
            onSchemeParserFailed("write", pathUri);
            return false;
        }
        return mDelegate.write(uri, content);
    }

    @Override
    public boolean delete(String pathUri, boolean containsThis) {
        Uri uri = mFileSchemeParser.parseUri(pathUri);
        if (uri == null) {
            onSchemeParserFailed("delete", pathUri);
            return false;
        }
        return mDelegate.delete(uri, containsThis);
    }

    @Override
    public boolean exist(String pathUri) {
        Uri uri = mFileSchemeParser.parseUri(pathUri);
        if (uri == null) {
            onSchemeParserFailed("exist", pathUri);
            return false;
        }
        return mDelegate.exist(uri);
    }

    @Override
    public String getMd5(String pathUri) {
        Uri uri = mFileSchemeParser.parseUri(pathUri);
        if (uri == null) {
            onSchemeParserFailed("getMd5", pathUri);
            return "";
        }
        return mDelegate.getMd5(uri);
    }

    @Override
    public void onAppCreate(AppComponent appComponent) {
        super.onAppCreate(appComponent);
        // The delegate is created from the application context, so its handlers outlive any single
        // screen.
        mDelegate = new UriSchemeDispatcher(appComponent.getApplication());
        // cpId is assigned before the cleanup task is scheduled, because that task resolves
        // getTempPath, which depends on cpId, only when it runs.
        cpId = appComponent.getConfig().getValue("EID");
        // Clear leftover temporary files in the background.
        TaskScheduler.getInstance().execute(() -> FileUtils.delete(getTempPath()));
    }

    /**
     * Both the bundles and temporary directories live under this folder.
     */
    private File getAppFilesDir() {
        return new File(mAppContext.getApplication().getFilesDir(), cpId);
    }
}
