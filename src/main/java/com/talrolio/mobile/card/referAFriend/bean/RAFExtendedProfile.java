/*
 * Holds a privacy level that starts as "PRIVATE" and has no setter, plus a name pair built from
 * the constructor's arguments.
 */
package com.talrolio.mobile.card.referAFriend.bean;

public class RAFExtendedProfile {
	
	private String privacyLevel = "PRIVATE";
	
	private Paramters parameters;
	
	public String getPrivacyLevel() {
		return privacyLevel;
	}

	public Paramters getParameters() {
		return parameters;
	}

	public RAFExtendedProfile(final String firstName, final String lastName) {
		parameters = new Paramters(firstName, lastName);
	}

	/**
	 * As a non-static inner class, Paramters needs an enclosing profile. Only second can be
	 * changed after construction.
	 */
	public class Paramters {
		
		private String first;
		
		private String second;

		public Paramters(final String first, final String second) {
			this.first = first;
			this.second = second;
		}
		
		public String getFirst() {
			return first;
		}

		public String getSecond() {
			return second;
		}

		public void setSecond(final String second) {
			this.second = second;
		}
	}
}
