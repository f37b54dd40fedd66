/*
 * Holds one status entry (display title, content Uri, absolute path and file name) and flattens it
 * to a Parcel so it can pass through Android's Parcelable mechanism.
 */
package status.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class StatusItem implements Parcelable {

    public String title;
    public Uri uri;
    public String path, fileName;

    public StatusItem() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them (title, uri, path, fileName);
     * changing one order without the other assigns values to the wrong fields.
     */
    public StatusItem(Parcel in) {
        title=in.readString();
        uri=in.readParcelable(Uri.class.getClassLoader());
        path=in.readString();
        fileName=in.readString();
    }

    public static final Creator<StatusItem> CREATOR = new Creator<StatusItem>() {
        @Override
        public StatusItem createFromParcel(Parcel in) {
            return new StatusItem(in);
        }

        @Override
        public StatusItem[] newArray(int size) {
            return new StatusItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeParcelable(uri,flags);
        dest.writeString(path);
        dest.writeString(fileName);
    }
}
