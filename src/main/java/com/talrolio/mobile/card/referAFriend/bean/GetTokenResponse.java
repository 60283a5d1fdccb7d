package com.talrolio.mobile.card.referAFriend.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The sharing service's access token and the scopes it grants.
 */
public class GetTokenResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private String access_token;

	private List<String> scopes;

	public String getAccessToken() {
		return access_token;
	}

	public List<String> getScopes() {
		return scopes;
	}
}
