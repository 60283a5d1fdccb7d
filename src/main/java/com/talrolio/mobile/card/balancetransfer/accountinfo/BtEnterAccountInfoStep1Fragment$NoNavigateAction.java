package com.talrolio.mobile.card.balancetransfer.accountinfo;

public class BtEnterAccountInfoStep1Fragment$NoNavigateAction implements Runnable {

	final BtEnterAccountInfoStep1Fragment fragment;
	
	public BtEnterAccountInfoStep1Fragment$NoNavigateAction(BtEnterAccountInfoStep1Fragment frgmt){
		fragment = frgmt;
	}
	
	/**
	 * Does nothing; it is used for both the decline and the third action of the dialog, leaving
	 * the user on step 1.
	 */
	public void run(){
	}
}
