package com.talrolio.mobile.card.cid.beans;

import java.io.Serializable;

/** CIDErrorResponseBean */
public class CIDErrorResponseBean implements Serializable {

	private static final long serialVersionUID = 1L;


}
