/*
 * Presenter for the fraud-verification landing screen, sitting between a view interface and a
 * FraudInteractor. attach builds the presenter, hands it to the view and then sets the interactor,
 * so the view's later calls find both in place. loadTransactions and onStop each show progress,
 * start an interactor request, and route the callback to the view: progress is hidden, then the
 * error goes to showError or the result to showTransactions. convertToListItems turns a
 * transaction list into rows with a date header before the transactions of that date.
 * submitVerification refetches account details and asks the view to retry on success.
 */
package com.talrolio.mobile.card.fraudverification_new.ui;

import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.fraudverification_new.beans.FraudTransactionDateItem;
import com.talrolio.mobile.card.fraudverification_new.beans.FraudTransactionListItems;
import com.talrolio.mobile.card.fraudverification_new.beans.Transaction;
import com.talrolio.mobile.card.fraudverification_new.interfaces.FraudListitemType;
import com.talrolio.mobile.card.fraudverification_new.interfaces.FraudTransactionLandingPresenter;
import com.talrolio.mobile.card.fraudverification_new.interfaces.FraudTransactionLandingUIInterface;
import com.talrolio.mobile.card.fraudverification_new.services.FraudInteractor;
import com.talrolio.mobile.card.fraudverification_new.services.FraudServiceClass;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.portalpage.utils.PortalCacheDataUtils;
import com.talrolio.mobile.common.portalpage.utils.PortalUtils;
import com.talrolio.mobile.common.shared.net.NetworkRequestListener;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import java.util.ArrayList;
import java.util.HashSet;

public class FraudTransactionsLandingPresenterImpl implements FraudTransactionLandingPresenter {
	
	/**
	 * Result of the latest convertToListItems call; each call replaces it with a new list.
	 */
	private ArrayList<FraudListitemType> listItems;
	/**
	 * The screen this presenter drives, set once in the constructor and used by every callback.
	 */
	FraudTransactionLandingUIInterface view;

	private FraudInteractor interactor;
	
	/**
	 * The only way to build the presenter. The interactor is set last, so loadTransactions and
	 * onStop work only once attach has returned.
	 */
	public static void attach(FraudTransactionLandingUIInterface view) {
		FraudTransactionsLandingPresenterImpl presenter = new FraudTransactionsLandingPresenterImpl(view);
		view.setPresenter(presenter);
		presenter.setInteractor(new FraudServiceClass());	
	}
	
	/**
	 * Private so that attach is the only creator and the view is always linked back to its
	 * presenter.
	 */
	private FraudTransactionsLandingPresenterImpl(FraudTransactionLandingUIInterface view){
			this.view=view;
	}

	/**
	 * Group the Fraud Transaction List items by Transactions date
	 * @param transactions - Server response object
	 * @param listItems   - FraudTransaction Dateutems+FraudTransactionlist items to be set to Listview.
	 * @return grouped FraudTransaction Dateutems+FraudTransactionlist items
	 */
	private ArrayList<FraudListitemType> groupByDate(ArrayList<Transaction> transactions, ArrayList<FraudListitemType> listItems) {
		// Collects distinct dates first. Headers follow HashSet iteration order, not input order,
		// while transactions under a header keep their input order. For example, dates [D1, D2,
		// D1] give a D1 header with the first and third transactions and a D2 header with the
		// second.
		HashSet<String> uniqueDates=new HashSet<String>();
		for(Transaction transaction: transactions)
		      uniqueDates.add(transaction.getTransactionDate());

		// Each date rescans the whole transaction list, so the cost grows with dates times
		// transactions.
		for(String uniqueDate:uniqueDates){
			listItems.add(new FraudTransactionDateItem(uniqueDate));
			for(Transaction transaction: transactions)
				if(uniqueDate.equalsIgnoreCase(transaction.getTransactionDate())){
					listItems.add(new FraudTransactionListItems(transaction));
				}
		}
		return listItems;	
	}

	/**
	 * Convert the transctions to ListItem format
	 * @param transactions
	 *      - server reponse object
	 * @return - List of FraudListitemType (FraudTransaction  items) for which we need to create list view
	 */
	@Override
	public ArrayList<FraudListitemType> convertToListItems(ArrayList<Transaction> transactions) {
		// A new list each call keeps rows from an earlier response from being appended again.
		listItems=new ArrayList<FraudListitemType>();

		listItems = groupByDate(transactions, listItems);

		return listItems;
	}

	/**
	 * The error object is cast to ErrorBean, so the interactor must report errors with that type
	 * or the cast throws.
	 */
	@Override
	public void loadTransactions() {
		//showProgress
		view.showProgress();
		//call the interactor
		interactor.confirmFraudTransactions(new CardEventListener() {
			@Override
			public void OnError(Object errorBean) {
				view.hideProgress();
				//pass the error object to error fragemnet.
				view.showError((ErrorBean) errorBean);
			}

			@Override
			public void onSuccess(Object responseObject) {
				view.hideProgress();
				//pass the obejct to fragment to create listview.
				view.showTransactions(responseObject);
			}
		});
	}
	
	/**
	 * Same progress and callback handling as loadTransactions, but it calls
	 * confirmNoFraudTransactions, and success is also passed to showTransactions.
	 */
	@Override
	public void onStop() {
		//showProgress
		view.showProgress();
		//call the interactor
		interactor.confirmNoFraudTransactions(new CardEventListener() {
			@Override
			public void OnError(Object errorBean) {
				view.hideProgress();
				//pass the error object to error fragemnet.
				view.showError((ErrorBean) errorBean);
			}

			@Override
			public void onSuccess(Object responseObject) {
				view.hideProgress();
				//pass the obejct to fragment to create listview.
				view.showTransactions(responseObject);
			}
		});
	}

	/**
	 * Replaces the interactor that later loadTransactions and onStop calls use.
	 */
	public void setInteractor(final FraudInteractor interactor){
		this.interactor = interactor;
	}

	/**
	 * Hides progress but never shows it, so the caller is expected to show it first. Success calls
	 * onRetry on the view, and failure goes to the portal page facade's error handler.
	 */
	@Override
	public void submitVerification(String userName, String password) {
		final String accountKey = PortalCacheDataUtils.getInstance().getAccountKey();
		NetworkRequestListener networkRequestListener = new NetworkRequestListener() {
			@Override
			public void onSuccess(Object object) {
				view.hideProgress();
				view.onRetry();
			}

			@Override
			public void onFailure(final Object object) {
				view.hideProgress();
				FacadeFactory.getPortalPageFacade().handleErrorScenario(view.getContext(), object);
			}
		};
		// Credentials are sent only when a non-empty account key is cached; otherwise both are
		// passed as null and the arguments are ignored.
		if(accountKey != null && accountKey.length() > 0) {
			PortalUtils.fetchAccountDetails(view.getContext(), userName, password, networkRequestListener, false);
		} else {
			PortalUtils.fetchAccountDetails(view.getContext(),null, null, networkRequestListener, false);
		}
	}
}
