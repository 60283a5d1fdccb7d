/*
 * Holds the SMC screen and service enums and a shared static current message id, set when the
 * detail pager restores state.
 */
package com.talrolio.mobile.card.smc.util;

public class SMCConstants {

    public static enum ScreenState {
        INBOX,
        SENT,
        COMPOSE,
        REPLY;
    }

    public static enum ServiceType {
        SMCINBOXOUTBOX,
        DELETEMESSAGE;
    }
    public static String currentMessageId = null;
}
