package com.talrolio.mobile.bank.statements.uni.helper;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 
 * Object struct serving as model for a statement attachment link.
 *
 */
public class Link implements Serializable{

	private static final long serialVersionUID = -113559327894485750L;

	@SerializedName("ref")
	public String url;
	
	@SerializedName("allowed")
	public String[] allowed;
}
