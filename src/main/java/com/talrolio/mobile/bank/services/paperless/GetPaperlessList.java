package com.talrolio.mobile.bank.services.paperless;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * This class has the attributes id and paperless of a single paperless setting.
 */
public class GetPaperlessList implements Serializable {
	
	/*properties*/
	
	private static final long serialVersionUID = -4773772459090206141L;

	/**
	 * One setting's identifier. Jackson leaves it null when the "id" key is absent.
	 */
	@JsonProperty("id")
	public String id;
	
	@JsonProperty("paperless")
	public String paperless;
	
	/*Constructor*/
	public GetPaperlessList(){
	}
}
