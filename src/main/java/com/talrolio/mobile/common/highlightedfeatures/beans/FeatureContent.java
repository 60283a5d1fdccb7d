package com.talrolio.mobile.common.highlightedfeatures.beans;

import java.io.Serializable;

/**
 * One highlighted feature: its title, text and the deep link that opens it.
 */
public class FeatureContent implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String title;

	private final String content;

	private final String deepLink;

	public FeatureContent(final String title, final String content, final String deepLink) {
		this.title = title;
		this.content = content;
		this.deepLink = deepLink;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getDeepLink() {
		return deepLink;
	}
}
