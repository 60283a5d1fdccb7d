package com.samsung.android.sdk.samsungpay.v2.payment;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/** Stand-in for Samsung Pay's payment service interface: the bound service's proxy. */
public interface ISPaymentManager extends IInterface {

    /** The service's side, and the proxy a binder is wrapped in. */
    abstract class Stub extends Binder implements ISPaymentManager {
        public static ISPaymentManager asInterface(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface("com.samsung.android.sdk.samsungpay.v2.payment.ISPaymentManager");
            if (local instanceof ISPaymentManager) {
                return (ISPaymentManager) local;
            }
            return new ISPaymentManager() {
                @Override
                public IBinder asBinder() {
                    return binder;
                }
            };
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
