/*
 * Holds one picked media file as its path, its size in bytes and a timestamp in seconds, and makes
 * it Parcelable so it can travel in a Bundle or Intent. parse is the usual way to build one from a
 * path, and the Parcel constructor with CREATOR rebuilds it on the receiving side.
 */
package com.normerio.raffaele.picker.interfaces.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.io.File;

@Keep
public class MediaItemBean implements Parcelable {

    private long createTime;
    private String file;
    private long size;

    public MediaItemBean() {
    }

    /**
     * The size comes from java.io.File.length, which gives 0 for a path that does not exist. The
     * timestamp is the moment parse runs, not the file's own date: 12345678 ms becomes 12345
     * seconds.
     */
    public static MediaItemBean parse(String path) {
        MediaItemBean bean = new MediaItemBean();
        bean.setSize(new File(path).length());
        bean.setCreateTime(System.currentTimeMillis() / 1000);
        bean.setFile(path);
        return bean;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The fields are written as createTime, file, size, and the Parcel constructor must read
        // them in this same order, or the values land in the wrong fields.
        dest.writeLong(this.createTime);
        dest.writeString(this.file);
        dest.writeLong(this.size);
    }

    public MediaItemBean(Parcel in) {
        this.createTime = in.readLong();
        this.file = in.readString();
        this.size = in.readLong();
    }

    public static final Parcelable.Creator<MediaItemBean> CREATOR = new Parcelable.Creator<MediaItemBean>() {
        @Override
        public MediaItemBean createFromParcel(Parcel source) {
            return new MediaItemBean(source);
        }

        @Override
        public MediaItemBean[] newArray(int size) {
            return new MediaItemBean[size];
        }
    };

    public long getCreateTime() {
        return createTime;
    }

    public String getFile() {
        return file;
    }

    public long getSize() {
        return size;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
