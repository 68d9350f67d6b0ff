/*
 * UriSource that passes the full URI string to AjxFileInfo; it supports reading, length, existence
 * and md5, while writeText and delete return false and getFile returns null. readText and md5 turn
 * any exception into "", whereas getLength and exists let exceptions reach the caller.
 */
package fileio;

import android.net.Uri;

import com.autonavi.jni.ajx3.platform.ackor.AjxFileInfo;

import java.io.File;

import app.codec.Md5Utils;

import bundle.files.UriSource;

public class NativeUriSource implements UriSource {
    @Override
    public boolean writeText(Uri uri, String text) {
        return false;
    }

    @Override
    public String readText(Uri uri) {
        try {
            // Decoded with the platform default charset.
            return new String(AjxFileInfo.getFileDataByPath(uri.toString()));
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public long getLength(Uri uri) {
        // The length is found by loading the whole file's bytes and counting them.
        return AjxFileInfo.getFileDataByPath(uri.toString()).length;
    }

    @Override
    public boolean delete(Uri uri, boolean isRecursive) {
        return false;
    }

    @Override
    public boolean exists(Uri uri) {
        return AjxFileInfo.isFileExists(uri.toString());
    }

    @Override
    public String md5(Uri uri) {
        try {
            return Md5Utils.md5(AjxFileInfo.getFileDataByPath(uri.toString()), "", true);
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public File getFile(Uri uri) {
        return null;
    }
}
