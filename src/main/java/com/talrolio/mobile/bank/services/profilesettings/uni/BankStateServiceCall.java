package com.talrolio.mobile.bank.services.profilesettings.uni;

import android.content.Context;
import android.os.Bundle;

import com.talrolio.mobile.bank.services.BankUnamedListJsonResponseMappingNetworkServiceCall;
import com.talrolio.mobile.bank.services.BankUrlManager;
import com.talrolio.mobile.common.shared.callback.AsyncCallback;
import com.talrolio.mobile.common.shared.net.StrongReferenceHandler;
import com.talrolio.mobile.common.shared.net.TypedReferenceHandler;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * Service call class for {@link BankUrlManager#getStateListUrl()} where we receive the 
 * list of states.
 * 
 * It extends the {@link BankUnamedListJsonResponseMappingNetworkServiceCall} and overrides the 
 * parseSuccessResponse method to parse the unnamed JSON list. 
 */
public class BankStateServiceCall extends BankUnamedListJsonResponseMappingNetworkServiceCall{

	private final Bundle extras = super.getExtras();
	private final TypedReferenceHandler<StateList> handler;
	/**
	 * Routes the body through parseStateList so the handler receives a StateList with the
	 * placeholder first.
	 */
	@Override
	protected Object parseSuccessResponse(int responseCode,
			Map headers, InputStream responseBody) {
		return parseStateList(responseCode, headers, responseBody);
	}
	/**
	 * Constructor for BankStateServiceCall
	 * @param context - The application Context
	 * @param handler - The caller provide AsyncCallback<T>
	 */
	public BankStateServiceCall(Context context,
			AsyncCallback<StateList> handler) {
		// State.class is the element type used to read the unnamed JSON array. StateList.class is
		// the type handed back.
		super(context, new BankStateCallParams(BankUrlManager.getStatesUrl()), StateList.class, State.class);

		// getHandler returns this same wrapper for every callback.
		this.handler = new StrongReferenceHandler<StateList>(handler);
	}

	@Override
	protected TypedReferenceHandler<StateList> getHandler() {
		return this.handler;
	}

	/**
	 * Parses the list of State objects.
	 * @param responseCode
	 * @param headers
	 * @param responseBody
	 * @return the parsed StateList with a "State" placeholder entry
	 * 		   added at the front of the list. 
	 */
	@SuppressWarnings("unchecked")
	protected StateList parseStateList(final int responseCode, final Map<String, List<String>> headers,
			final InputStream responseBody) {
		final StateList statelist = new StateList();
	
		final State state = new State();
	
		// Both fields hold "State", so code reading the list must treat this entry as a prompt,
		// not a real state.
		state.code = "State";
		state.name =  "State";
		
		statelist.stateList = (List<com.talrolio.mobile.bank.services.profilesettings.uni.State>) super.parseUnamedList(responseBody);
		// Inserted after parsing: 50 states give 51 entries, and an empty array gives only the
		// placeholder. The parsed list must accept add.
		statelist.stateList.add(0,state);
		
		return statelist;
	}

	@Override
	public Bundle getExtras() {
		return this.extras;
	}
}
