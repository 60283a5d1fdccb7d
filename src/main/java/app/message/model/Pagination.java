package app.message.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where a page stands in a paged list.
 */
public class Pagination implements Parcelable {
    private int page;
    private int total;
    private boolean hasMore;

    public Pagination() {
    }

    protected Pagination(Parcel in) {
        page = in.readInt();
        total = in.readInt();
        hasMore = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(page);
        dest.writeInt(total);
        dest.writeInt(hasMore ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Pagination> CREATOR = new Parcelable.Creator<Pagination>() {
        @Override
        public Pagination createFromParcel(Parcel source) {
            return new Pagination(source);
        }

        @Override
        public Pagination[] newArray(int size) {
            return new Pagination[size];
        }
    };

}
