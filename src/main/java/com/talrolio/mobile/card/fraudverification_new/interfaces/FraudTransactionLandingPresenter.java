/*
 * Declares the landing presenter's steps: loading transactions, converting them into list items,
 * submitting the verification with the javaScript and icmApi arguments, and stopping alongside the
 * screen.
 */
package com.talrolio.mobile.card.fraudverification_new.interfaces;

import com.talrolio.mobile.card.fraudverification_new.beans.Transaction;

import java.util.ArrayList;

public interface FraudTransactionLandingPresenter {
    void loadTransactions();

    ArrayList<FraudListitemType> convertToListItems(ArrayList<Transaction> txList);

    void submitVerification(String javaScript, String icmApi);

    void onStop();
}
