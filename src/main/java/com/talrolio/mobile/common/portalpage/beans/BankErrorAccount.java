/*
 * Portal box type with no fields, serializable so it fits in the serialized box list.
 */
package com.talrolio.mobile.common.portalpage.beans;

import com.talrolio.mobile.common.portalpage.listener.PortalBoxInterface;

import java.io.Serializable;

public class BankErrorAccount implements PortalBoxInterface, Serializable {

	private static final long serialVersionUID = 2803421668447076588L;

}
