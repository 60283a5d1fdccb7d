package com.talrolio.mobile.common.portalpage.beans;

import java.io.Serializable;

/**
 * A page of the dynamic properties that the account details service sends.
 */
public class Page implements Serializable {

	public String pageId;

	public String achpageId;

	public java.util.List<Area> areas;

	public String getAchpageId() {
		return achpageId;
	}

	public java.util.List<Area> getAreas() {
		return areas;
	}
}
