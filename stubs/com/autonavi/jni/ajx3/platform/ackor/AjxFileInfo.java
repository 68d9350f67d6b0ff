package com.autonavi.jni.ajx3.platform.ackor;

import android.content.res.AssetManager;
import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the AJX3 engine's bundle file set (written from this repo's callers). name is the
 * asset folder of the base bundles, url the folder of the downloaded patches, and bundleInfo the
 * effective bundle list (a JSON array of {bundleName, ajxFiles: [{fileName, isBaseAJX}]}, patches
 * first). The engine loads the set it is given; a page path ("path://x", "asset://x", a file path)
 * is then looked up in the patch folder first, then in the base assets.
 */
public class AjxFileInfo {
    private static AjxFileInfo loaded;
    private static AssetManager assets;

    public final String name;
    public final String url;
    public final String bundleInfo;

    public AjxFileInfo(String name, String url, String bundleInfo) {
        this.name = name;
        this.url = url;
        this.bundleInfo = bundleInfo;
    }

    /** The engine side: the file set the engine reads from from now on. */
    public static synchronized void load(AjxFileInfo info, AssetManager assetManager) {
        loaded = info;
        assets = assetManager;
    }

    /** {bundleName: base file} of the loaded set, as JSON text ("" before a set is loaded). */
    public static String getAllAjxFileBaseVersion() {
        return versions(true);
    }

    /** {bundleName: newest patch file} of the loaded set, as JSON text. */
    public static String getAllAjxLatestPatchVersion() {
        return versions(false);
    }

    public static boolean isFileExists(String path) {
        return getFileDataByPath(path) != null;
    }

    /** type is the kind of file asked for (an image scale); any kind is looked up the same way. */
    public static boolean isFileExists(String path, int type) {
        return isFileExists(path);
    }

    /** The file's bytes, or null when the set holds no such file. */
    public static byte[] getFileDataByPath(String path) {
        AjxFileInfo info;
        AssetManager assetManager;
        synchronized (AjxFileInfo.class) {
            info = loaded;
            assetManager = assets;
        }
        if (path == null || path.isEmpty()) {
            return null;
        }
        String scheme = Uri.parse(path).getScheme();
        String relative = scheme == null ? path : path.substring(scheme.length() + 3);
        try {
            if ("asset".equals(scheme)) {
                return assetManager == null ? null : read(assetManager.open(relative));
            }
            if (scheme == null && new File(path).isAbsolute()) {
                return new File(path).isFile() ? read(new FileInputStream(path)) : null;
            }
            if (info == null) {
                return null;
            }
            File patched = new File(info.url, relative);
            if (info.url != null && patched.isFile()) {
                return read(new FileInputStream(patched));
            }
            return assetManager == null ? null : read(assetManager.open(info.name + "/" + relative));
        } catch (IOException e) {
            return null;
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = stream.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    private static String versions(boolean base) {
        AjxFileInfo info;
        synchronized (AjxFileInfo.class) {
            info = loaded;
        }
        if (info == null || info.bundleInfo == null || info.bundleInfo.isEmpty()) {
            return "";
        }
        JSONObject result = new JSONObject();
        try {
            JSONArray bundles = new JSONArray(info.bundleInfo);
            for (int i = 0; i < bundles.length(); i++) {
                JSONObject bundle = bundles.getJSONObject(i);
                JSONArray files = bundle.optJSONArray("ajxFiles");
                for (int j = 0; files != null && j < files.length(); j++) {
                    JSONObject file = files.getJSONObject(j);
                    if ((file.optInt("isBaseAJX") == 1) == base) {
                        result.put(bundle.optString("bundleName"), file.optString("fileName"));
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            return "";
        }
        return result.toString();
    }
}
