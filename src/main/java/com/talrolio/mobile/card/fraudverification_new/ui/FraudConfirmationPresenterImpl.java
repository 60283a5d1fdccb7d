package com.talrolio.mobile.card.fraudverification_new.ui;

import com.talrolio.mobile.card.fraudverification_new.beans.FraudTransactionDateItem;
import com.talrolio.mobile.card.fraudverification_new.beans.FraudTransactionListItems;
import com.talrolio.mobile.card.fraudverification_new.beans.Transaction;
import com.talrolio.mobile.card.fraudverification_new.interfaces.FraudConfirmationPresenter;
import com.talrolio.mobile.card.fraudverification_new.interfaces.FraudListitemType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenter of the confirmation of the transactions reported as fraud: the rows of its list, each
 * date (in the order the dates first come) followed by its transactions.
 */
public class FraudConfirmationPresenterImpl implements FraudConfirmationPresenter {

	@Override
	public ArrayList<FraudListitemType> convertToListItems(final ArrayList<Transaction> txList) {
		final Map<String, List<Transaction>> byDate = new LinkedHashMap<String, List<Transaction>>();
		for (final Transaction transaction : txList) {
			if (!byDate.containsKey(transaction.getTransactionDate())) {
				byDate.put(transaction.getTransactionDate(), new ArrayList<Transaction>());
			}
			byDate.get(transaction.getTransactionDate()).add(transaction);
		}
		final ArrayList<FraudListitemType> items = new ArrayList<FraudListitemType>();
		for (final Map.Entry<String, List<Transaction>> day : byDate.entrySet()) {
			items.add(new FraudTransactionDateItem(day.getKey()));
			for (final Transaction transaction : day.getValue()) {
				items.add(new FraudTransactionListItems(transaction));
			}
		}
		return items;
	}
}
