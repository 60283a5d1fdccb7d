/*
 * Gson model of one tax document: its id, tax year, statement date, name, and links keyed by name.
 */
package com.talrolio.mobile.bank.statements.uni.helper;

import com.talrolio.mobile.bank.services.json.ReceivedUrl;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class TaxDocument implements Serializable{

	//TaxDocuments data
	@SerializedName("id")
	public String id;

	@SerializedName("taxYear")
	public String taxYear;

	@SerializedName("statementDate")
	public String statementDate;

	@SerializedName("name")
	public String name;

	/**
	 * Gson uses the implicit no-argument constructor, so when the JSON has no "links" key this
	 * stays an empty map rather than null.
	 */
	@SerializedName("links")
	public Map<String, ReceivedUrl> links = new HashMap<String, ReceivedUrl>();
}
