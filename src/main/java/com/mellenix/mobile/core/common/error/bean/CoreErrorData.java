package com.mellenix.mobile.core.common.error.bean;

/**
 * An error as the app hands it on (to the wearable, as JSON): its code with the texts and flags
 * that go with it.
 */
public class CoreErrorData {
    public String errorTitle;
    public String errorMessage;
    public String errorCode;
    public boolean isSessionExpired;
    public String redirectUrl;
    public boolean isRetryable;
    public String buttonText;
    public String helpNumber;
    public String pageCode;
    public String formCode;

    public CoreErrorData(String errorTitle, String errorMessage, String errorCode, boolean isSessionExpired, String redirectUrl,
                         boolean isRetryable, String buttonText, String helpNumber, String pageCode, String formCode) {
        this.errorTitle = errorTitle;
        this.errorMessage = errorMessage;
        this.errorCode = errorCode;
        this.isSessionExpired = isSessionExpired;
        this.redirectUrl = redirectUrl;
        this.isRetryable = isRetryable;
        this.buttonText = buttonText;
        this.helpNumber = helpNumber;
        this.pageCode = pageCode;
        this.formCode = formCode;
    }
}
