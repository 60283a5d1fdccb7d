/*
 * Jackson-mapped statement record with date ordering and a PDF link accessor. Unknown JSON keys
 * are ignored. statementDate stays a raw string that is parsed through DateParser only when
 * comparing. The links object maps to StatementAttachments, whose self link supplies the PDF URL.
 */
package com.talrolio.mobile.bank.statements;

import com.belneza.DateParser;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Statement implements Serializable, Comparable<Statement> {
	private static final long serialVersionUID = 4235195670760045668L;
	private final static String PDF_CONTENT_TYPE = "application/pdf";
	
	@JsonProperty("id")
	public String id;
	
	@JsonProperty("name")
	public String name;
	
	@JsonProperty("statementDate")
	public String statementDate;

	@JsonProperty("links")
	public StatementAttachments attachment;

	/**
	 * Orders newest first: a later statementDate returns -1. Equal dates return 0.
	 */
	@Override
	public int compareTo(final Statement another) {
		final Date anotherDate = DateParser
				.newDateTime(another.statementDate);
		final Date currentDate = DateParser
				.newDateTime(statementDate);
		final long anotherTime = DateParser.getMillis(anotherDate);
		final long currentTime = DateParser.getMillis(currentDate);
		if (currentTime > anotherTime) {
			return -1;
		} else if (currentTime < anotherTime) {
			return 1;
		} else {
			return 0;
		}
	}

	/**
	 * Returns the self link's ref value, or null when no links object came in the JSON.
	 */
	public  String  getPdfUrl(){
		return (attachment != null) ? attachment.selfLink.url : null;
	}
	
	
}
