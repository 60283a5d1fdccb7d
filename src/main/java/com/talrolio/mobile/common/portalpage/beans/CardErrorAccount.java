/*
 * Empty serializable portal box type with no data of its own, only its type.
 */
package com.talrolio.mobile.common.portalpage.beans;

import com.talrolio.mobile.common.portalpage.listener.PortalBoxInterface;

import java.io.Serializable;

public class CardErrorAccount implements PortalBoxInterface, Serializable {

	private static final long serialVersionUID = 2803421668447076588L;
}
