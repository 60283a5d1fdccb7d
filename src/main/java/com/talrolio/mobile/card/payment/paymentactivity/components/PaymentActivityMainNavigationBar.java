/*
 * A three-tab bar (summary, history, pending) that tracks which payment screen is current. Each
 * tab has an underline view that is visible only for the selected tab. A click maps the tapped
 * tab's id to a ScreenState, updates every tab's selected state and underline through
 * setTabVisibility, and then tells the registered PaymentTabBarListener. Callers can also call
 * setTabVisibility directly to change the highlight without notifying the listener.
 */
package com.talrolio.mobile.card.payment.paymentactivity.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.uiwidget.TalkBackTextView;
import com.talrolio.mobile.card.payment.paymentactivity.interfaces.PaymentTabBarListener;
import com.talrolio.mobile.card.payment.paymentactivity.interfaces.ScreenStateInterface;

public class PaymentActivityMainNavigationBar extends LinearLayout implements
		View.OnClickListener, ScreenStateInterface {

	/**
	 * Holds the last state set by a click or by setTabVisibility; it is null until one of them
	 * runs.
	 */
	private ScreenStateInterface.ScreenState screenState;
	  
	private TalkBackTextView summaryTab;
	private TalkBackTextView historyTab;
	private TalkBackTextView pendingTab;

	private View summaryLine;
	private View historyLine;
	private View pendingLine;

	private PaymentTabBarListener tabListener;
	private Context context;

	public PaymentActivityMainNavigationBar(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public PaymentActivityMainNavigationBar(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}
	
	public PaymentActivityMainNavigationBar(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	/**
	 * Inflation must come before setting click listeners, because the tab fields are assigned
	 * during inflation.
	 */
	private void initView() {
		bindViews();
		setClickListeners();
	}

	/**
	 * Method to bind the views from the xml layout
	 */
	private void bindViews() {
		View.inflate(context, R.layout.payment_main_navigation_bar, this);
		summaryTab = (TalkBackTextView) findViewById(R.id.payment_summary_Id);
		historyTab = (TalkBackTextView) findViewById(R.id.payment_history_Id);
		pendingTab = (TalkBackTextView) findViewById(R.id.payment_pending_Id);

		summaryLine = findViewById(R.id.payment_summary_lineView);
		historyLine = findViewById(R.id.payment_history_lineView);
		pendingLine = findViewById(R.id.payment_pending_lineView);

	}

	/**
	 * Method to attach the click listeners to the views
	 */
	private void setClickListeners() {
		summaryTab.setOnClickListener(this);
		historyTab.setOnClickListener(this);
		pendingTab.setOnClickListener(this);

	}

	public void setTabListener(PaymentTabBarListener listener) {
		this.tabListener = listener;
	}

	@Override
	public void onClick(View view) {
		// A view with any other id leaves screenState unchanged, and the previous state is applied
		// and reported again.
		if (view.getId() == R.id.payment_summary_Id) {
			screenState = ScreenStateInterface.ScreenState.SUMMARY;
		} else if (view.getId() == R.id.payment_history_Id) {
			screenState = ScreenStateInterface.ScreenState.HISTORY;
		} else if (view.getId() == R.id.payment_pending_Id) {
			screenState = ScreenStateInterface.ScreenState.PENDING;
		}
		setTabVisibility(screenState);

		// The listener is optional; with none set, clicks still update the highlight.
		if (tabListener != null) {
			tabListener.onScreenStateChanged(screenState);
		}
	}

	/**
	 * Exactly one tab is selected, and its underline is VISIBLE while the others are INVISIBLE, so
	 * every tab keeps its space in the layout. A null state deselects all three tabs.
	 */
	public void setTabVisibility(ScreenStateInterface.ScreenState screenState) {
		this.screenState = screenState;
		// -- ScreenStateInterface.ScreenState SUMMARY
		summaryTab.setSelected(ScreenStateInterface.ScreenState.SUMMARY == screenState);
		summaryLine.setVisibility(ScreenStateInterface.ScreenState.SUMMARY == screenState ? View.VISIBLE
				: View.INVISIBLE);
		// -- ScreenStateInterface.ScreenState HISTORY
		historyTab.setSelected(ScreenStateInterface.ScreenState.HISTORY == screenState);
		historyLine.setVisibility(ScreenStateInterface.ScreenState.HISTORY == screenState ? View.VISIBLE
				: View.INVISIBLE);
		// -- ScreenStateInterface.ScreenState PENDING
		pendingTab.setSelected(ScreenStateInterface.ScreenState.PENDING == screenState);
		pendingLine.setVisibility(ScreenStateInterface.ScreenState.PENDING == screenState ? View.VISIBLE
				: View.INVISIBLE);
	}

	@Override
	public void refreshScreen() {
		
	}

}
