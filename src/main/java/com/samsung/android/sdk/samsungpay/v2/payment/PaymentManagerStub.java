/*
 * Supplies a binder interface for the payment service, binding to the service only when no
 * interface or binder is already available. connectStub returns a cached interface at once, builds
 * one from an already bound binder, or else stores the connector and starts binding.
 * serviceCallback then creates the interface and reports it, or the binding failure, to that
 * stored connector. disConnectStub clears the cached interface and unbinds, so the next
 * connectStub starts from scratch.
 */
package com.samsung.android.sdk.samsungpay.v2.payment;

import android.content.Context;
import android.os.IBinder;
import android.util.Log;

import com.samsung.android.sdk.samsungpay.v2.ServiceHelper;
import com.samsung.android.sdk.samsungpay.v2.ServiceStub;
import com.samsung.android.sdk.samsungpay.v2.StubConnector;

final class PaymentManagerStub extends ServiceHelper implements ServiceStub {
	private static final String TAG = "SPAYSDK:PayManagerStub";
	private ISPaymentManager paymentManagerStub = null;
	/**
	 * Holds only the connector from the latest connectStub that had to bind. An earlier pending
	 * caller is overwritten, and its result goes to the newer connector.
	 */
	StubConnector callerStubConnector;

	PaymentManagerStub(Context context) {
		super(context);
	}

	@Override
	public void connectStub(StubConnector paramStubConnector)
	{
		if (isValidStub())
		{
			paramStubConnector.onReceivedStub(this.paymentManagerStub);
			return;
		}
		if (isValidServiceBinder())
		{
			this.paymentManagerStub = createStub(getServiceBinder());
			paramStubConnector.onReceivedStub(this.paymentManagerStub);
			return;
		}
		this.callerStubConnector = paramStubConnector;
		createService(this.serviceCallback, "com.samsung.android.spay.sdk.v2.service.InAppService");
	}

	@Override
	public void disConnectStub()
	{
		releaseStub();
		unbindService();
	}

	protected boolean isValidStub()
	{
		return this.paymentManagerStub != null;
	}

	private void releaseStub()
	{
		this.paymentManagerStub = null;
	}

	/**
	 * Stores the interface as well as returning it. When no binder is bound it only logs a warning
	 * and still converts the binder it was given.
	 */
	private ISPaymentManager createStub(IBinder paramIBinder)
	{
		if (!isValidServiceBinder()) {
			Log.w(TAG, "service binder is null.");
		}
		this.paymentManagerStub = ISPaymentManager.Stub.asInterface(paramIBinder);
		return this.paymentManagerStub;
	}

	protected ISPaymentManager getStub()
	{
		if (this.paymentManagerStub == null) {
			Log.w(TAG, "ISPaymentManager is null.");
		}
		return this.paymentManagerStub;
	}

	ServiceHelper.ServiceCallback serviceCallback = new ServiceHelper.ServiceCallback()
	{
		@Override
		public void onReceived(IBinder paramAnonymousIBinder)
		{
			PaymentManagerStub.this.createStub(paramAnonymousIBinder);
			PaymentManagerStub.this.callerStubConnector.onReceivedStub(PaymentManagerStub.this.paymentManagerStub);
		}

		@Override
		public void onFailed(ServiceHelper.BindingResult paramAnonymousBindingResult)
		{
			PaymentManagerStub.this.callerStubConnector.onFailed(paramAnonymousBindingResult);
		}
	};
}
