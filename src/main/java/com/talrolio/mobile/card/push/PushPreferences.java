/*
 * Wraps one private SharedPreferences file holding push-notification state: flags, a counter with
 * its timestamp, and navigation and request identifiers. Each setter writes one key with a
 * synchronous commit, and most return the wrapper so calls can be chained. Each getter supplies a
 * fixed default when its key was never written.
 */
package com.talrolio.mobile.card.push;

import android.content.Context;
import android.content.SharedPreferences;

/*
 * Push Related Preferences.
 */
public class PushPreferences {

	private final SharedPreferences preferences;

	private PushPreferences(final Context context) {

		// Every instance reads the same PUSH_PREF file, so values written through one instance are
		// visible through any other.
		preferences = context.getSharedPreferences("PUSH_PREF", Context.MODE_PRIVATE);
	}

	public static PushPreferences getInstance(final Context context) {
		// Not a singleton: each call builds a new wrapper, which is cheap because it stores only
		// the preferences handle.
		return new PushPreferences(context);
	}

	public boolean getGCMMigration() {
		return this.preferences.getBoolean("GCMMigration", false);
	}

	public PushPreferences setGCMMigration(boolean gcmMigration) {
		// commit() blocks until the value is written to disk, so a following read sees it, and
		// callers on the main thread pay that cost on each setter.
		this.preferences.edit().putBoolean("GCMMigration", gcmMigration).commit();
		return this;
	}

	public PushPreferences setPushNotAvailable(boolean pushNotAvail) {
		this.preferences.edit().putBoolean("PUSH_NOT_AVAILABLE", pushNotAvail).commit();
		return this;
	}

	public String getPageCodeValue() {		
		return this.preferences.getString("pageCodeValue", "");
	}

	public PushPreferences setPageCodeValue(String pageCodeValue) {
		this.preferences.edit().putString("pageCodeValue", pageCodeValue).commit();
		return this;
	}

	public int getPushCount() {
		// Reads 0 when no count has been stored yet, and the matching timestamp likewise defaults
		// to 0.
		return this.preferences.getInt("pushCount", 0);
	}

	public PushPreferences setPushCount(int count) {
		this.preferences.edit().putInt("pushCount", count).commit();
		return this;

	}

	public long getPushCountTimeStamp(){
		return preferences.getLong("pushCountTimeStamp", 0);
	}

	public PushPreferences setPushCountTimeStamp(long timeStamp) {
		this.preferences.edit().putLong("pushCountTimeStamp", timeStamp).commit();
		return this;
	}


	public PushPreferences setPushIsSessionValid(boolean isSessionValid) {
		this.preferences.edit().putBoolean("pushIsSessionValid", isSessionValid).commit();
		return this;

	}

	public String getPushNavigationPath2() {
		return this.preferences.getString("pushNavigationPath2", "");
	}

	/**
	 * @param pushNavigationPath2
	 */
	public PushPreferences setPushNavigationPath2(String pushNavigationPath2) {
		this.preferences.edit().putString("pushNavigationPath2", pushNavigationPath2).commit();
		return this;
	}
	
	public boolean getPushOffline() {
		
		// Unlike the other flags, this one defaults to true when never set.
		return this.preferences.getBoolean("pushOffline", true);
	}

	/**
	 * @param pushOffline
	 */
	public PushPreferences setPushOffline(boolean pushOffline) {
		this.preferences.edit().putBoolean("pushOffline", pushOffline).commit();
		return this;
	}

	public boolean getPushOtherUserStatus() {
		return this.preferences.getBoolean("pushOtherUserStatus", false);
	}

	/**
	 * @param pushOtherUserStatus
	 */
	public PushPreferences setPushOtherUserStatus( boolean pushOtherUserStatus) {
		this.preferences.edit().putBoolean("pushOtherUserStatus", pushOtherUserStatus).commit();
		return this;
	}

	public String getPushRequestId() {
		return this.preferences.getString("pushRequestId","");
	}

	/**
	 * @param pushRequestId
	 */
	public PushPreferences setPushRequestId(String pushRequestId) {
		this.preferences.edit().putString("pushRequestId", pushRequestId).commit();
		return this;
	}
	
	public String getXid() 
	{ 
		// Defaults to the string "0" rather than an empty string, so an unset id and an explicit
		// "0" look the same.
		return this.preferences.getString("xid", "0"); 
	}
	
	public PushPreferences setXid(String xid) 
	{ 
		this.preferences.edit().putString("xid", xid).commit(); 
		return this; 
	}
	
	/**
	 * Returns void, so unlike the other setters it cannot be chained.
	 */
	public void setPushUStatusAvailable(final boolean pushUStatus){
		preferences.edit().putBoolean("pushUStatusAvailable", pushUStatus).commit();
	}
	
	public boolean getPushUStatusAvailable(){
		return preferences.getBoolean("pushUStatusAvailable",false);
	}
	
}
