package app.fragment;

/**
 * One part of a message (a text, an image, a button...), told apart by its fragment type number;
 * JsonParser reads and writes each kind by that number.
 */
public class ListItem {
    private int fragmentType;
    private String content;
    private String contentType;
    private String translatedContent;

    public ListItem() {
    }

    public ListItem(int fragmentType) {
        this.fragmentType = fragmentType;
    }

    public int getFragmentType() {
        return fragmentType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getTranslatedContent() {
        return translatedContent;
    }

    @Override
    public String toString() {
        return "ListItem{fragmentType=" + fragmentType + ", content='" + content + "', contentType='" + contentType + "'}";
    }
}
