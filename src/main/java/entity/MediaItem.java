/*
 * Built from a MediaStore row or from a Parcel, both through the one constructor, which derives
 * the content uri from the MIME type and id. Equality and hashing use only that uri, and toBean
 * passes the path, size and date to the pickers.
 */
package entity;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import com.normerio.raffaele.picker.interfaces.bean.MediaItemBean;

/**
 * One image or video of the MediaStore: its content uri, MIME type, size in bytes, duration in
 * ms, file path and when it was added (seconds).
 */
public class MediaItem implements Parcelable {
    public final long id;
    public final String mimeType;
    public final Uri uri;
    public final long size;
    public final long duration;
    public final String data;
    public final long dateAdded;

    public MediaItem(long id, String mimeType, long size, long duration, String data, long dateAdded) {
        this.id = id;
        // A null MIME type becomes empty, so isVideo and isGif need no null check, and such an
        // item counts as neither image nor video.
        this.mimeType = mimeType == null ? "" : mimeType;
        this.size = size;
        this.duration = duration;
        this.data = data;
        this.dateAdded = dateAdded;
        // The collection follows the type: video/mp4 with id 42 gives the video collection uri
        // with 42 appended, image/png gives the images one, and anything else gives the external
        // files collection.
        Uri base = isVideo() ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : this.mimeType.startsWith("image/") ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Files.getContentUri("external");
        this.uri = ContentUris.withAppendedId(base, id);
    }

    /** A row of collection.AlbumCollection's query. */
    public static MediaItem fromCursor(Cursor cursor) {
        // The cursor must hold every column or getColumnIndexOrThrow throws; duration is looked up
        // by its plain name.
        return new MediaItem(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID)),
                cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MIME_TYPE)),
                cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE)),
                cursor.getLong(cursor.getColumnIndexOrThrow("duration")),
                cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)),
                cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_ADDED)));
    }

    public Uri getPath() {
        return uri;
    }

    public boolean isVideo() {
        return mimeType.startsWith("video/");
    }

    public boolean isGif() {
        return mimeType.equals("image/gif");
    }

    /** The picked file as the pickers report it. */
    public MediaItemBean toBean() {
        MediaItemBean bean = new MediaItemBean();
        bean.setFile(data);
        bean.setSize(size);
        bean.setCreateTime(dateAdded);
        return bean;
    }

    @Override
    public boolean equals(Object o) {
        // Items with the same uri are equal even if other fields differ, so an item read back from
        // a Parcel matches the original.
        return o instanceof MediaItem && ((MediaItem) o).uri.equals(uri);
    }

    @Override
    public int hashCode() {
        return uri.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in createFromParcel: id, MIME type, size,
        // duration, path, date.
        dest.writeLong(id);
        dest.writeString(mimeType);
        dest.writeLong(size);
        dest.writeLong(duration);
        dest.writeString(data);
        dest.writeLong(dateAdded);
    }

    public static final Creator<MediaItem> CREATOR = new Creator<MediaItem>() {
        @Override
        public MediaItem createFromParcel(Parcel in) {
            return new MediaItem(in.readLong(), in.readString(), in.readLong(), in.readLong(), in.readString(), in.readLong());
        }

        @Override
        public MediaItem[] newArray(int size) {
            return new MediaItem[size];
        }
    };
}
