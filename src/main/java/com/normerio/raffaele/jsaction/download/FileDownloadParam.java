/*
 * Holds the arguments of a file download request parsed from a JSON string, with an MD5 and a size
 * for verification and an int that picks the verification type. checkParam requires only a url and
 * a file name.
 */
package com.normerio.raffaele.jsaction.download;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.normerio.raffaele.parser.JsonParser;

@Keep
public class FileDownloadParam {
    //校验文件大小
    public static final int VERIFY_TYPE_SIZE         = 1;
    //校验文件md5
    public static final int VERIFY_TYPE_MD5          = 2;
    //URI
    private             String url;
    //文件存储名称
    private             String fileName;
    //文件MD5
    private             String fileMD5;
    //文件大小
    private             long   fileSize;
    private             int    verifyFileType;

    private FileDownloadParam() {
    }

    public static FileDownloadParam parse(String argsJson) {
        return JsonParser.fromJson(argsJson, FileDownloadParam.class);
    }

    /**
     * True only when url and fileName are both non-null and non-empty; the MD5, size and
     * verification type are not checked here.
     */
    public boolean checkParam() {
        return !TextUtils.isEmpty(url) && !TextUtils.isEmpty(fileName);
    }

    public String getFileMD5() {
        return fileMD5;
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getUrl() {
        return url;
    }

    public int getVerifyFileType() {
        return verifyFileType;
    }
}
