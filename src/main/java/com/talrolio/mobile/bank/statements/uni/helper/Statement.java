package com.talrolio.mobile.bank.statements.uni.helper;

import com.belneza.DateParser;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

/**
 * 
 * Object struct serving as model for statement.
 *
 */
public class Statement implements Serializable, Comparable<Statement>{

	private static final long serialVersionUID = 4235195670760045668L;
	
	private static final String PDF_CONTENT_TYPE = "application/pdf";

	@SerializedName("id")
	public String id;
	
	@SerializedName("statementDate")
	public String statementDate;
	
	@SerializedName("name")
	public String name;
	
	@SerializedName("links")
	public StatementAttachments attachment;

	
	/**
	 * Orders statements from the newest to the oldest.
	 */
	@Override
	public int compareTo(Statement s) {
		Date date1 = DateParser.a(s.statementDate);
		Date date2 = DateParser.a(this.statementDate);
		if(DateParser.f(date2) > DateParser.f(date1)){
			return -1;
		} else if(DateParser.f(date2) < DateParser.f(date1)){
			return 1;
		} else {
			return 0;
		}
	}


	/**
	 * Gets the url to the statement pdf.
	 * @return - the url to the statement pdf.
	 */
	public String getPdfUrl(){
		return this.attachment != null ? this.attachment.selfLink.url : null;
	}
}
