package com.talrolio.mobile.card.wallet.beans;

import java.io.Serializable;

/** The wallet service's answer to the token request; its listener needs only that it came. */
public class TokenResponse implements Serializable {

	private static final long serialVersionUID = 1L;


}
