/*
 * Callbacks for moving on from, or editing, an account-entry step. Each is offered both without
 * data and with the entered account bean.
 */
package com.talrolio.mobile.card.balancetransfer.listener;

import com.talrolio.mobile.card.balancetransfer.beans.BtEnteredAccountBean;

public interface BtEnterEditAccountStep1Interface {

    public void onNext();
    public void onNextWithAccount(BtEnteredAccountBean beanObj);
	
	public void onEdit();
    public void onEditWithAccount(BtEnteredAccountBean beanObj);

}
