package com.talrolio.mobile.card.account.statements.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.services.CardUrlManager;
import com.talrolio.mobile.card.statement.service.StatementServiceClass;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.network.error.bean.ErrorBean;

/**
 * The account's statements: once the statements service answers its health check, the card
 * server's statements page shows; an error answer goes to the card's error handler.
 */
public class StatementsLandingFragment extends Fragment implements CardEventListener {

	private WebView statementsView;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		statementsView = new WebView(getActivity());
		statementsView.setWebViewClient(new WebViewClient());
		new StatementServiceClass(getActivity()).loadHealthCheckData(this);
		return statementsView;
	}

	@Override
	public void onSuccess(final Object data) {
		TrackingHelper.trackPageView("Statements-pg");
		statementsView.loadUrl(CardUrlManager.getCurrentUrl() + getString(R.string.url_statements));
	}

	@Override
	public void OnError(final Object error) {
		if (error instanceof ErrorBean) {
			new CardErrorHandlerImpl(null).handleError(getActivity(), (ErrorBean) error);
		}
	}
}
