/*
 * Listener whose click dismisses the dialog held in its package-visible field.
 */
package com.talrolio.mobile.bank.ui.modals;

import android.view.View;

class BankModalAlertWithOneButton$4 implements android.view.View.OnClickListener {

            /**
             * Must be set before the first click.
             */
            BankModalAlertWithOneButton dialog;

            @Override
            public void onClick(final View v) {
                dialog.dismiss();
            }
        }
