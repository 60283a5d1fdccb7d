/*
 * Declares a static instance slot and a Bundle field; the private constructor blocks construction
 * from outside.
 */
package com.talrolio.mobile.bank.paybills.uni.ui.payment;

import android.os.Bundle;

public final class SchedulePaymentSingleton {
	private static volatile SchedulePaymentSingleton instance = null;
	private Bundle bundle  = null;
	
	private SchedulePaymentSingleton(){	
	
	}
	
}
