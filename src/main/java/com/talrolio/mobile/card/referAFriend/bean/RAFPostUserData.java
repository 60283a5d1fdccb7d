/*
 * Pairs a primary and an extended profile in one mutable holder. Both fields stay null until their
 * setters are called.
 */
package com.talrolio.mobile.card.referAFriend.bean;

public class RAFPostUserData {
	
	private RAFPrimaryProfile primaryProfile;
	private RAFExtendedProfile extendedProfile;
	
	public RAFPrimaryProfile getPrimaryProfile() {
		return primaryProfile;
	}
	public void setPrimaryProfile(final RAFPrimaryProfile primaryProfile) {
		this.primaryProfile = primaryProfile;
	}
	public RAFExtendedProfile getExtendedProfile() {
		return extendedProfile;
	}
	public void setExtendedProfile(final RAFExtendedProfile extendedProfile) {
		this.extendedProfile = extendedProfile;
	}
}
