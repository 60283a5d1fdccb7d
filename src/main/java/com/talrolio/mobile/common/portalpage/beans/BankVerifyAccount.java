/*
 * Field-free portal box type that can travel in the serializable list of portal boxes.
 */
package com.talrolio.mobile.common.portalpage.beans;

import com.talrolio.mobile.common.portalpage.listener.PortalBoxInterface;

import java.io.Serializable;

public class BankVerifyAccount implements PortalBoxInterface, Serializable {

	private static final long serialVersionUID = 2803421668447076588L;
}
