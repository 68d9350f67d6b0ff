/*
 * Read-only UriSource over the app's bundled assets: each query maps the URI to an asset path and
 * opens it through AssetManager. writeText and delete return false, and getFile returns null.
 * Failures to open or read are swallowed and turned into fallback values ("" for text, 0 for
 * length, false for exists, null for md5), and every stream opened here is closed in finally.
 */
package fileio;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

import java.io.File;
import java.io.InputStream;

import io.IoUtils;

import app.codec.Md5Utils;

import bundle.files.UriSource;

public class AssetUriSource implements UriSource {

    public final AssetManager assets;

    public AssetUriSource(Context context) {
        this.assets = context.getAssets();
    }

    @Override
    public boolean writeText(Uri uri, String text) {
        return false;
    }

    @Override
    public String readText(Uri uri) {
        String assetPath = assetPath(uri);

        InputStream is = null;
        try {
            is = assets.open(assetPath);
            // The buffer is sized from available(), and the bytes are decoded with the platform
            // default charset.
            byte[] b = new byte[is.available()];
            IoUtils.readFully(is, b);
            return new String(b);
        } catch (Exception e) {
            return "";
        } finally {
            IoUtils.closeQuietly(is);
        }
    }

    @Override
    public long getLength(Uri uri) {
        String assetPath = assetPath(uri);

        InputStream is = null;
        try {
            is = assets.open(assetPath);
            return is.available();
        } catch (Exception e) {
            return 0;
        } finally {
            IoUtils.closeQuietly(is);
        }
    }

    @Override
    public boolean delete(Uri uri, boolean recursive) {
        return false;
    }

    @Override
    public boolean exists(Uri uri) {
        String assetPath = assetPath(uri);

        InputStream is = null;
        try {
            is = assets.open(assetPath);
        } catch (Exception e) {
            return false;
        } finally {
            IoUtils.closeQuietly(is);
        }
        return true;
    }

    @Override
    public String md5(Uri uri) {
        String assetPath = assetPath(uri);

        InputStream is = null;
        try {
            is = assets.open(assetPath);
            return Md5Utils.md5(is);
        } catch (Exception e) {
            return null;
        } finally {
            IoUtils.closeQuietly(is);
        }
    }

    /** asset://dir/a.txt and asset:///dir/a.txt both name the asset dir/a.txt. */
    private static String assetPath(Uri uri) {
        String path = (uri.getAuthority() == null ? "" : uri.getAuthority()) + (uri.getPath() == null ? "" : uri.getPath());
        return path.startsWith("/") ? path.substring(1) : path;
    }

    @Override
    public File getFile(Uri uri) {
        return null;
    }
}
