package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import brinoria.r960c017c.m21339b33.k95b3d496.model.BaseModel;
import app.message.model.FaqArticle;

/**
 * The articles of a category, or the one article asked for.
 */
public class FaqResponse extends BaseModel {
    private List<FaqArticle> articles;

    public FaqResponse() {
    }

    protected FaqResponse(Parcel in) {
        super(in);
        articles = in.createTypedArrayList(FaqArticle.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(articles);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<FaqResponse> CREATOR = new Parcelable.Creator<FaqResponse>() {
        @Override
        public FaqResponse createFromParcel(Parcel source) {
            return new FaqResponse(source);
        }

        @Override
        public FaqResponse[] newArray(int size) {
            return new FaqResponse[size];
        }
    };

    public List<FaqArticle> getArticles() {
        return articles;
    }

}
