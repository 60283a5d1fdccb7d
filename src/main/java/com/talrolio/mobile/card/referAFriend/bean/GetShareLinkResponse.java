package com.talrolio.mobile.card.referAFriend.bean;

import java.io.Serializable;

/**
 * The sharing service's answer to a share link request: the link to share and the id of what it
 * shares.
 */
public class GetShareLinkResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private String link;

	private String sharable_id;

	public String getLink() {
		return link;
	}

	public String getSharable_id() {
		return sharable_id;
	}
}
