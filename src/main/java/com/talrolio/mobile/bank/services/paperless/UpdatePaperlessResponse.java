/*
 * Holds the JSON reply to a paperless update: a message, the id/paperless entries under "status",
 * and named links. The constructor fills in only the links map, so the links map starts non-null
 * while the status list starts null.
 */
package com.talrolio.mobile.bank.services.paperless;

import com.talrolio.mobile.bank.services.json.ReceivedUrl;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class has attributes like message, status and links.
 */
public class UpdatePaperlessResponse implements Serializable {
	
	/*properties*/
	
	private static final long serialVersionUID = 1L;
	
	@JsonProperty("message")
	public String message;

	/**
	 * Same "status" key and element type as the list sent in UpdatePaperlessList.
	 */
	@JsonProperty("status")
	public List<GetPaperlessList> updatePaperless;
	
	@JsonProperty("links")
	public Map<String, ReceivedUrl> links;

	/*Constructor*/
	public UpdatePaperlessResponse() {
		this.links = new HashMap<String, ReceivedUrl>();
	}
}
