package com.talrolio.mobile.bank.services.profilesettings.uni;

import java.io.Serializable;
import java.util.List;

/**
 * The Wrapper class for parsing the JSON List response
 * from {@link com.talrolio.mobile.bank.services.BankUrlManager#getStateListUrl()} wrapped with domain class
 * state which serves as the response for State services call. 
 * <p>
 *  @see BankStateServiceCall
 */
public class StateList implements Serializable{

	/**
	 * Serial version ID
	 */
	private static final long serialVersionUID = 3166460327302232173L;

	/**
	 * The List of parsed {@link State} objects.
	 * <p>
	 *  @see BankStateServiceCall
	 */
	public List<State> stateList;
}
