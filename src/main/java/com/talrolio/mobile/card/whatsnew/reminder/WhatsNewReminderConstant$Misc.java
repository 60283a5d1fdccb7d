/*
 * Declares an empty public class with no fields or methods, so it holds no state.
 */
package com.talrolio.mobile.card.whatsnew.reminder;

public class WhatsNewReminderConstant$Misc {
}
