/*
 * Gson model for one reminder: six string fields and one nested PasscodeReminderImageResponse,
 * each read from the JSON key named in its annotation, with plain getters and setters. Keys absent
 * from the JSON leave their fields null.
 */
package com.talrolio.mobile.bank.passcode.helper;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and any field change
 * stops old serialized copies from being read.
 */
public class BankReminderJson implements Serializable {

    @SerializedName("reminderId")
    private String reminderId;

    @SerializedName("title")
    private String title;

    @SerializedName("subtitle")
    private String subtitle;

    @SerializedName("deepLinkText")
    private String deepLinkText;

    @SerializedName("deepLinkCode")
    private String deepLinkCode;

    @SerializedName("drawerId")
    private String drawerId;

    /**
     * Gson key matching is case-sensitive, so this lowercase key is distinct from AndroidImageUrls
     * in BankPasscodeAnimationJson, and here it maps to one object rather than a map.
     */
    @SerializedName("androidImageUrls")
    private PasscodeReminderImageResponse androidImageUrls;

    public String getReminderId() {
        return reminderId;
    }

    public void setReminderId(String reminderId) {
        this.reminderId = reminderId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getDeepLinkText() {
        return deepLinkText;
    }

    public void setDeepLinkText(String deepLinkText) {
        this.deepLinkText = deepLinkText;
    }

    public String getDeepLinkCode() {
        return deepLinkCode;
    }

    public void setDeepLinkCode(String deepLinkCode) {
        this.deepLinkCode = deepLinkCode;
    }

    public String getDrawerId() {
        return drawerId;
    }

    public void setDrawerId(String drawerId) {
        this.drawerId = drawerId;
    }

    public PasscodeReminderImageResponse getAndroidImageUrls() {
        return androidImageUrls;
    }

    public void setAndroidImageUrls(
            PasscodeReminderImageResponse androidImageUrls) {
        this.androidImageUrls = androidImageUrls;
    }

}
