/*
 * Tag dialog callbacks: confirm and update carry an untyped object; dismiss has no arguments.
 */
package com.talrolio.mobile.card.transationtags.services;

public interface TransactionTagDialogListener {
    public void onConfirm(Object object);
    public void onDismiss();
    public void onUpdate(Object object);
}
