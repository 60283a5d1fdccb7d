/*
 * Gives common code the bank module's conductor through the BankConductorFacade interface,
 * returning the BankConductor singleton as a Conductor.
 */
package com.talrolio.mobile.bank.facade;

import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.common.facade.BankConductorFacade;
import com.talrolio.mobile.common.framework.Conductor;

/**
 * Bank Conductor facade impl.
 *
 */
public class BankConductorFacadeImpl implements BankConductorFacade {

    public BankConductorFacadeImpl() {

    }

    @Override
    public Conductor getBankConductor() {
        return BankConductor.getInstance();
    }

}
