package com.talrolio.mobile.common.facade;

import android.content.Context;

/**
 * The card app's answers to the what's new reminders: which sign-in options the user allows.
 */
public interface WhatsNewReminderFacade {

	void isAllowPasscodeAccess(Context context, boolean isEnable);

	void isAllowQuickViewAccess(Context context, boolean isEnable);

	void isAllowFingerPrintAccess(Context context, boolean isEnable);

	boolean isDeviceAlreadyLogin(Context context);
}
