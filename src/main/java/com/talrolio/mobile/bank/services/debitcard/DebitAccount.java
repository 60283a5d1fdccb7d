/*
 * Account linked to a debit card; its nickname, read from the JSON key nickName, decides the card
 * image color in DebitCardHelper.
 */
package com.talrolio.mobile.bank.services.debitcard;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DebitAccount implements Serializable {

	@SerializedName("id")
    public String id;
	
	@SerializedName("nickName")
	public String nickname;

    private static final long serialVersionUID = 1L;
}
