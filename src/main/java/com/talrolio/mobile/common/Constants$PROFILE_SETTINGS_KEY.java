package com.talrolio.mobile.common;

/**
 * Reordering these constants changes their ordinal() values and compareTo order.
 */
public enum Constants$PROFILE_SETTINGS_KEY{
        PASSCODE,
        QUICKVIEW,
        QUICKVIEW_WIDGET,
        ANDROID_WEAR,
        LOCATION_SERVICES,
        FINGER_PRINT
    }
