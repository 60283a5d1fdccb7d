package com.talrolio.mobile.card.balancetransfer.beans;

import java.io.Serializable;

/** BtSearchContacts */
public class BtSearchContacts implements Serializable {

	private static final long serialVersionUID = 1L;


}
