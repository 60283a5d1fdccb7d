package app.message.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * An FAQ category as the server lists it.
 */
public class FaqCategory implements Parcelable, app.model.CategoryItem {
    private String categoryId;
    private String categoryAlias;
    private String title;
    private String description;
    private String iconUrl;
    private int position;
    private List<String> tags;

    public FaqCategory() {
    }

    protected FaqCategory(Parcel in) {
        categoryId = in.readString();
        categoryAlias = in.readString();
        title = in.readString();
        description = in.readString();
        iconUrl = in.readString();
        position = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(categoryId);
        dest.writeString(categoryAlias);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(iconUrl);
        dest.writeInt(position);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<FaqCategory> CREATOR = new Parcelable.Creator<FaqCategory>() {
        @Override
        public FaqCategory createFromParcel(Parcel source) {
            return new FaqCategory(source);
        }

        @Override
        public FaqCategory[] newArray(int size) {
            return new FaqCategory[size];
        }
    };

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryAlias() {
        return categoryAlias;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }


    public List<String> getTags() {
        return tags;
    }
}
