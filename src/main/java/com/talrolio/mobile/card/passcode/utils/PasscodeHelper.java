/*
 * Stores and reads string values in a CardShareDataStore under a caller-given key; loading casts
 * the stored value back to String, so that key must hold a String.
 */
package com.talrolio.mobile.card.passcode.utils;

import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;

/**
 * Helper methods
 * 
 */
public class PasscodeHelper {


	public static void saveToShareStore(String toBeStored, CardShareDataStore shareDataStoreObj, String key){
		shareDataStoreObj.putValue(key, toBeStored);
	}
	
	public static String loadFromShareStore(CardShareDataStore shareDataStoreObj, String key){
		return (String) shareDataStoreObj.getValue(key);
	}
}
