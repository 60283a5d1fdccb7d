/*
 * Holds a statement's two links, mapped from the JSON keys "self" and "binary". Statement reads
 * the self link for its PDF URL.
 */
package com.talrolio.mobile.bank.statements.uni.helper;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 
 * Object struct serving as model for statement attachments.
 *
 */
public class StatementAttachments implements Serializable{

	private static final long serialVersionUID = 8709421136871337858L;

	@SerializedName("self")
	public Link selfLink;
	
	@SerializedName("binary")
	public Link binaryLink;
}
