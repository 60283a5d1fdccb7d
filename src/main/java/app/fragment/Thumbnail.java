package app.fragment;

/**
 * The small preview of an image or video part: where it is and its size.
 */
public class Thumbnail {
    private String content;
    private int height;
    private int width;

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "Thumbnail{content='" + content + "', height=" + height + ", width=" + width + "}";
    }
}
