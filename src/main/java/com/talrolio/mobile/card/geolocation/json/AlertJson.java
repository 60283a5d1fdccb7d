package com.talrolio.mobile.card.geolocation.json;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The alert a promotion shows when its fence is entered: title, text, the button's label and the
 * deep link the button opens.
 */
public class AlertJson implements Serializable {
    private static final long serialVersionUID = 1L;
    @JsonProperty("Title")
    private String title;
    @JsonProperty("Content")
    private String content;
    @JsonProperty("Button1")
    private String button1;
    @JsonProperty("DeepLink")
    private String deepLink;

    public String getTitle() {
        return title;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(final String content) {
        this.content = content;
    }

    public String getButton1() {
        return button1;
    }

    public void setButton1(final String button1) {
        this.button1 = button1;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public void setDeepLink(final String deepLink) {
        this.deepLink = deepLink;
    }

    @Override
    public String toString() {
        return "AlertJson [title=" + title + ", content=" + content + ", button1=" + button1 + ", deepLink="
                + deepLink + "]";
    }
}
