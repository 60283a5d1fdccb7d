package com.talrolio.mobile.bank.services.paperless;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * This class has an attribute like update status. List of all the paperless
 * settings.
 */
public class UpdatePaperlessList implements Serializable {

	/*property*/
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * The request list is sent under the "status" key, which the update response also uses.
	 */
	@JsonProperty("status")
	public ArrayList<GetPaperlessList> updatePaperless;
	
	/*Constructor*/
	public UpdatePaperlessList(){
		// The list is never null after construction.
		this.updatePaperless = new ArrayList<GetPaperlessList>();
	}
}
