package brinoria.r960c017c.m21339b33.k95b3d496.model.result;

import app.model.StatusResult;

/**
 * The values that fill a message's placeholders.
 */
public class PlaceholderResult extends StatusResult {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public PlaceholderResult() {
        super(0);
    }

}
