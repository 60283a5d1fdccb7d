package com.talrolio.mobile.bank.loans;

import android.view.View;

import com.talrolio.mobile.bank.ui.modals.BankSimpleContentModal;

/**
 * Close button of the date warning modal.
 */
class GridCellAdapter$1$1
    implements android.view.View.OnClickListener
{

    final BankSimpleContentModal modal;
    final GridCellAdapter$1 clickListener;

    GridCellAdapter$1$1(GridCellAdapter$1 clickListener, BankSimpleContentModal banksimplecontentmodal)
    {
        this.clickListener = clickListener;
        modal = banksimplecontentmodal;
    }

    @Override
    public void onClick(View view)
    {
        // Marks the payment date as changed, overriding the true set by the cell click, then
        // closes the modal.
        ScheduleAutoLoanPaymentFragment.setPaymentDateUnchanged(false);
        modal.dismiss();
    }
}
