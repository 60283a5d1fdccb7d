/*
 * Holds the values of a chat intro response. ChatEventHandler reads the engagement id to build
 * each request path, such as line/<id> or capabilities/<id>. Once the connection is reintroduced,
 * it passes the cookie header as the sig argument of sendCapabilities. type and postUrl have
 * setters but no getters here; the fields are package-private, so same-package code can read them
 * directly.
 */
package com.evdedex.mobile.android.networking.chat;

public class IntroChatResponse
{
    String sseUrl;
    String type;
    String postUrl;
    String mediaUrl;
    String engagementId;
    String cookieHeader;
    String pciFormUrl;

    public String getSseUrl() {
        return sseUrl;
    }

    public void setSseUrl(String sseUrl) {
        this.sseUrl = sseUrl;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPostUrl(String postUrl) {
        this.postUrl = postUrl;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getEngagementId() {
        return engagementId;
    }

    public void setEngagementId(String engagementId) {
        this.engagementId = engagementId;
    }

    public String getCookieHeader() {
        return cookieHeader;
    }

    public void setCookieHeader(String cookieHeader) {
        this.cookieHeader = cookieHeader;
    }

    public String getPciFormUrl()
    {
        return pciFormUrl;
    }

    public void setPciFormUrl(String pciFormUrl)
    {
        this.pciFormUrl = pciFormUrl;
    }


    @Override
    public String toString() {
        return "IntroChatResponse{" +
                "sseURL='" + sseUrl + '\'' +
                ", type='" + type + '\'' +
                ", postURL='" + postUrl + '\'' +
                ", mediaURL='" + mediaUrl + '\'' +
                ", engagementId='" + engagementId + '\'' +
                ", cookieHeader=" + cookieHeader + '\''+
                ", pciform_url=" + pciFormUrl +
                '}';
    }
}
