package com.talrolio.mobile.bank.auth.strong.oob.uni.helper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The strong authentication's status: the customer's channels (phones, emails) a one-time code
 * may be sent to, and whether the device may be remembered once the code is right. Posted back,
 * it asks for the status again.
 */
public class ChallengeStatusResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	public List<ChannelsResponse> channels = new ArrayList<ChannelsResponse>();

	public boolean bindDeviceEnabled = true;
}
