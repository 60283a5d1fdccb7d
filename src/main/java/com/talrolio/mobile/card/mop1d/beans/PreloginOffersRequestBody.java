/*
 * Gson-mapped request payload marked @Struct, made of six public string fields sent under their
 * JSON keys: like_dislike, deviceToken, tokenType, encAcctKey, feedback and reason.
 */
package com.talrolio.mobile.card.mop1d.beans;

import com.talrolio.mobile.common.shared.Struct;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Struct
public class PreloginOffersRequestBody implements Serializable {

	private static final long serialVersionUID = 5094796937192937185L;

	@SerializedName("like_dislike")
	public String like_dislike;
	
	@SerializedName("deviceToken")
	public String deviceToken;
		
	@SerializedName("tokenType")
	public String tokenType;
	
	@SerializedName("encAcctKey")
	public String encAcctKey;
	
	@SerializedName("feedback")
	public String feedback;
	
	@SerializedName("reason")
	public String reason;
}
