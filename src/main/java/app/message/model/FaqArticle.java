package app.message.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * An FAQ article: its title and content, the category it belongs to and its votes.
 */
public class FaqArticle implements Parcelable {
    private String articleId;
    private String articleAlias;
    private String categoryId;
    private String title;
    private String content;
    private int upVotes;
    private int downVotes;
    private List<String> tags;
    private transient int rank;

    public FaqArticle() {
    }

    protected FaqArticle(Parcel in) {
        articleId = in.readString();
        articleAlias = in.readString();
        categoryId = in.readString();
        title = in.readString();
        content = in.readString();
        upVotes = in.readInt();
        downVotes = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(articleId);
        dest.writeString(articleAlias);
        dest.writeString(categoryId);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeInt(upVotes);
        dest.writeInt(downVotes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<FaqArticle> CREATOR = new Parcelable.Creator<FaqArticle>() {
        @Override
        public FaqArticle createFromParcel(Parcel source) {
            return new FaqArticle(source);
        }

        @Override
        public FaqArticle[] newArray(int size) {
            return new FaqArticle[size];
        }
    };

    public String getArticleId() {
        return articleId;
    }

    public String getArticleAlias() {
        return articleAlias;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }


    /**
     * What a search reads besides the title: the article's body.
     */
    public String getDescription() {
        return content;
    }

    public List<String> getTags() {
        return tags;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
