package com.talrolio.mobile.card.referAFriend.bean;

import java.io.Serializable;

/**
 * The sharing service's mobile zone: the campaign, the address a shared link leads to, and the
 * message of each way to share that the campaign offers (null for one it does not).
 */
public class MobileZoneResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	/** The message of one way to share. */
	public static class ShareChannel implements Serializable {

		private static final long serialVersionUID = 1L;

		private String message;

		public String getMessage() {
			return message;
		}
	}

	private String campaign_id;
	private String target_url;
	private ShareChannel email;
	private ShareChannel facebook;
	private ShareChannel twitter;
	private ShareChannel sms;

	public String getCampaignId() {
		return campaign_id;
	}

	public String getTargetUrl() {
		return target_url;
	}

	public ShareChannel getEmail() {
		return email;
	}

	public ShareChannel getFacebook() {
		return facebook;
	}

	public ShareChannel getTwitter() {
		return twitter;
	}

	public ShareChannel getSms() {
		return sms;
	}
}
