package com.talrolio.mobile.common.portalpage.beans;

import java.io.Serializable;

/**
 * A page of the dynamic properties that the account details service sends.
 */
public class Page implements Serializable {

	public String pageId;
}
