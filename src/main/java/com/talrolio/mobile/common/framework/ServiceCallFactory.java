package com.talrolio.mobile.common.framework;

import com.talrolio.mobile.common.shared.net.NetworkServiceCall;

import java.io.Serializable;

/**
 * Marks an app's factory of its service calls (each call made with the callback that routes its
 * answer to the app's network manager).
 */
public interface ServiceCallFactory {

	/** @return a call that fetches the given class of answer (extra: what it needs), or null for none */
	NetworkServiceCall<?> createServiceCall(Class callClass, Serializable extra);
}
