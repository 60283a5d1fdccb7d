package com.talrolio.mobile.common.shared.net;

/**
 * A call to one of the bank's services, whose listeners (GenericCallbackListener) are told of its
 * start, result and end. The bank's calls extend it with their request and response handling.
 */
public abstract class NetworkServiceCall<R> {
}
