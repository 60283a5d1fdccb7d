package brinoria.r960c017c.m21339b33.k95b3d496.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An FAQ article that a bot offers in a conversation: its title, its body and the placeholder it
 * answers.
 */
public class BotFAQ implements Parcelable {
    private String title;
    private String content;
    private String referenceId;
    private String placeholderReferenceId;

    public BotFAQ() {
    }

    protected BotFAQ(Parcel in) {
        title = in.readString();
        content = in.readString();
        referenceId = in.readString();
        placeholderReferenceId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(referenceId);
        dest.writeString(placeholderReferenceId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BotFAQ> CREATOR = new Creator<BotFAQ>() {
        @Override
        public BotFAQ createFromParcel(Parcel source) {
            return new BotFAQ(source);
        }

        @Override
        public BotFAQ[] newArray(int size) {
            return new BotFAQ[size];
        }
    };
}
