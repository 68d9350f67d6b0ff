/*
 * An album comes from an album cursor row or from a Parcel. The ALL id marks the entry for every
 * medium, and that entry's label comes from a string resource rather than the stored name.
 */
package entity;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.normerio.raffaele.R;

/**
 * An album of the image picker (a MediaStore bucket, or all media), as a row of the albums
 * cursor: bucket_id, bucket_display_name, count.
 */
public class SuggestionItem implements Parcelable {
    /**
     * The id of the all-media entry; isAll compares ids with it by value.
     */
    public static final String ALL = "-1";
    public static final String[] COLUMNS = {"bucket_id", "bucket_display_name", "count"};

    public final String id;
    public final String name;
    public final long count;

    public SuggestionItem(String id, String name, long count) {
        this.id = id;
        this.name = name;
        this.count = count;
    }

    public static SuggestionItem fromCursor(Cursor cursor) {
        // Each value is read by the column name in COLUMNS, so a cursor missing any of them
        // throws.
        return new SuggestionItem(cursor.getString(cursor.getColumnIndexOrThrow(COLUMNS[0])),
                cursor.getString(cursor.getColumnIndexOrThrow(COLUMNS[1])),
                cursor.getLong(cursor.getColumnIndexOrThrow(COLUMNS[2])));
    }

    public boolean isAll() {
        return ALL.equals(id);
    }

    public String getDisplayText(Context context) {
        return isAll() ? context.getString(R.string.media_album_all) : name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as id, name and count, the order createFromParcel reads them back in.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeLong(count);
    }

    public static final Creator<SuggestionItem> CREATOR = new Creator<SuggestionItem>() {
        @Override
        public SuggestionItem createFromParcel(Parcel in) {
            return new SuggestionItem(in.readString(), in.readString(), in.readLong());
        }

        @Override
        public SuggestionItem[] newArray(int size) {
            return new SuggestionItem[size];
        }
    };
}
