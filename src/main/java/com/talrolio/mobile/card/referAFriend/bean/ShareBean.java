package com.talrolio.mobile.card.referAFriend.bean;

import java.io.Serializable;

/**
 * A way to share the referral link: its title, its icon and its type (EMAIL, FACEBOOK, TWITTER,
 * SHARE_LINK).
 */
public class ShareBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String title;
	private final int imageResId;
	private final String type;

	public ShareBean(final String title, final int imageResId, final String type) {
		this.title = title;
		this.imageResId = imageResId;
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public int getImageResId() {
		return imageResId;
	}

	public String getType() {
		return type;
	}
}
