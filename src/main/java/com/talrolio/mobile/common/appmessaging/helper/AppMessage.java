package com.talrolio.mobile.common.appmessaging.helper;

import java.io.Serializable;

/**
 * A message the app shows for one of its features (by the feature's key): on its screen, or as a
 * badge on its menu item, with whether the customer has seen it and whether its view was tracked.
 */
public class AppMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String key;

	private String title;

	private String body;

	private boolean menu;

	private boolean levelMsgViewed;

	private boolean level1MessageTracked;

	public String getId() {
		return id;
	}

	public String getKey() {
		return key;
	}

	public String getTitle() {
		return title;
	}

	public String getBody() {
		return body;
	}

	/** @return whether the message shows on the feature's menu item */
	public boolean isMenu() {
		return menu;
	}

	public void setMenu(final boolean menu) {
		this.menu = menu;
	}

	public boolean isLevelMsgViewed() {
		return levelMsgViewed;
	}

	public void setLevelMsgViewed(final boolean viewed) {
		levelMsgViewed = viewed;
	}

	public boolean isLevel1MessageTracked() {
		return level1MessageTracked;
	}

	public void setLevel1MessageTracked(final boolean tracked) {
		level1MessageTracked = tracked;
	}
}
