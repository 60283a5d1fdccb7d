/*
 * Declares the presenter step that turns raw Transaction entries into the mixed date and
 * transaction items the list adapter shows.
 */
package com.talrolio.mobile.card.fraudverification_new.interfaces;

import com.talrolio.mobile.card.fraudverification_new.beans.Transaction;

import java.util.ArrayList;

public interface FraudConfirmationPresenter {

    ArrayList<FraudListitemType> convertToListItems(ArrayList<Transaction> txList);
}
