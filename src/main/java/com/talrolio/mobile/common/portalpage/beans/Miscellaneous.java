/*
 * Message bean subtype whose only constructor passes an existing DynamicMessageBean to the
 * superclass constructor.
 */
package com.talrolio.mobile.common.portalpage.beans;

import java.io.Serializable;

@SuppressWarnings("serial")
public class Miscellaneous extends DynamicMessageBean implements Serializable {

	@SuppressWarnings("unchecked")
	public Miscellaneous(final DynamicMessageBean dynamicMessageBean) {
		super(dynamicMessageBean);
	}
}
