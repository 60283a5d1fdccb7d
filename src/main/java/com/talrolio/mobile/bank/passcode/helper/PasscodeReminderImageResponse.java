package com.talrolio.mobile.bank.passcode.helper;

import com.talrolio.mobile.card.highlightedfeatures.json.AndroidImageJson;

import java.util.HashMap;

/**
 * A passcode reminder's image locations, keyed by device ("Handset" ...), as the passcode
 * animations' (BankPasscodeAnimationJson.getAndroidImageUrls).
 */
public class PasscodeReminderImageResponse extends HashMap<String, AndroidImageJson> {

	private static final long serialVersionUID = 1L;
}
