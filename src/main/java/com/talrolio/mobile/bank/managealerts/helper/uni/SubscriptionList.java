/*
 * Wraps a subscription response: the "subscriptions" array of Subscriptions and the "channels"
 * object, both left null by Gson when absent.
 */
package com.talrolio.mobile.bank.managealerts.helper.uni;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SubscriptionList implements Serializable {

	private static final long serialVersionUID = 4802337687213440028L;

	@SerializedName("subscriptions")
	public List<Subscriptions> subscriptionList;

	@SerializedName("channels")
	public Channels channels;
}
