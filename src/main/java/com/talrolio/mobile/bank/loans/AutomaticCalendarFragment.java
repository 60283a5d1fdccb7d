/*
 * Lets the user pick the day for an automatic loan payment, either from a calendar grid or with a
 * last-day-of-month button. The grid is driven by GridCellAdapter, built from the loan account and
 * payment plan passed as arguments. The button writes its choice into static setters on
 * ScheduleAutoLoanPaymentFragment and then pops back to that fragment. The schedule screen
 * therefore reads the result from that shared static state rather than from a return value.
 */
package com.talrolio.mobile.bank.loans;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;

import com.belneza.CalendarHelper;
import com.belneza.DateParser;
import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.services.loans.PaymentPlan;
import com.talrolio.mobile.bank.ui.modals.BankSimpleContentModal;
import com.talrolio.mobile.bank.util.FragmentOnBackPressed;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.nav.DiscoverBaseActivity;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class AutomaticCalendarFragment extends BaseFragment implements
FragmentOnBackPressed {

	/**
	 * Auto View
	 */
	private View calendarView;
	private Account account;
	PaymentPlan paymentPlan;

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		calendarView = inflater.inflate(R.layout.auto_calendar, null);

		final Bundle args = this.getArguments();
		account = (Account) args.getSerializable("loan_account");
		paymentPlan = (PaymentPlan) args.getSerializable("loan_data");

		final GridView gridview = (GridView) calendarView
				.findViewById(R.id.gridView1);
		final Button lastDayButton = (Button) calendarView
				.findViewById(R.id.lastdaybutton);

		final GridCellAdapter gridAdapter = new GridCellAdapter(getActivity(),
				R.layout.calendar_date, account, paymentPlan);
		gridview.setAdapter(gridAdapter);

		lastDayButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {

				// earliestPaymentDateList and the list from getPaymentDateAsDatesKey are read at
				// the same index, so they must be the same length and in the same order. An empty
				// list makes get(-1) throw. With three dates, index 2 supplies both the date and
				// its key.
				final int dateSize = paymentPlan.data.earliestPaymentDateList
						.size();
				final Date date = paymentPlan.data.earliestPaymentDateList
						.get(dateSize - 1);
				final String paymentDay = paymentPlan.data
						.getPaymentDateAsDatesKey().get(dateSize - 1);

				final Date currentDate = gridAdapter.getAutoPaymentDate();
				final Date lastDateOfTheList = CalendarHelper
						.truncateToDay(date);

				// When the last available day is already the chosen date, an error dialog is
				// shown; closing it sets the payment-date-unchanged flag to false. The steps after
				// this block run in both cases.
				if (DateParser.isSameDay(lastDateOfTheList, currentDate)) {

					final Activity activity = DiscoverActivityManager.getActiveActivity();
					// The dialog needs the base activity's showCustomAlert, so any other kind of
					// active activity gets no dialog.
					if ((activity instanceof DiscoverBaseActivity)) {
						final BankSimpleContentModal errorDialog = new BankSimpleContentModal(
								activity, R.string.dpl_error_title,
								R.string.dpl_error_body, R.string.close_text);
						errorDialog
						.getBottomView()
						.getButton()
						.setOnClickListener(
								new View.OnClickListener() {
									@Override
									public void onClick(
											final View v) {
										errorDialog.dismiss();
										ScheduleAutoLoanPaymentFragment
										.setPaymentDateUnchanged(false);

									}
								});
						errorDialog.hideNeedHelp();
						((DiscoverBaseActivity) activity)
						.showCustomAlert(errorDialog);
					}
				}

				final HashMap<String, Object> contextData = new HashMap<String, Object>();
				contextData
				.put(DiscoverActivityManager
						.getActiveActivity()
						.getResources()
						.getString(R.string.context_Property_1),
						DiscoverActivityManager
						.getActiveActivity()
						.getResources()
						.getString(
								R.string.bank_analytics_loan_pay_auto_last_day_of_month));
				TrackingHelper.trackAction(null, contextData);

				// The calendar carries the full Date from the list, while the comparison above
				// used a copy truncated to the day.
				final Calendar calendar = Calendar.getInstance();
				calendar.setTime(date);
				// All three values are set before popBackToFragment, so they are in place when
				// control returns to the schedule fragment.
				ScheduleAutoLoanPaymentFragment.setPaymentDateUnchanged(true);
				ScheduleAutoLoanPaymentFragment.setPaymentDate(calendar);
				ScheduleAutoLoanPaymentFragment.setPaymentDay(paymentDay);
				final BankDrawerActivity bankDrawerActivity = (BankDrawerActivity) DiscoverActivityManager.getActiveActivity();
				bankDrawerActivity.popBackToFragment(ScheduleAutoLoanPaymentFragment.class);
			}
		});
		return calendarView;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public int getActionBarTitle() {
		return R.string.auto_payment_actionbar_title;
	}

	@Override
	public int getGroupMenuLocation() {
		return BankMenuItemLocationIndex.menuLocationSixteen;
	}

	@Override
	public int getSectionMenuLocation() {

		return BankMenuItemLocationIndex.menuLocationEighteen;
	}

	/**
	 * Back removes the top entry of the activity's fragment back stack, returning to the previous
	 * screen.
	 */
	@Override
	public void onBackPressed() {
		final BankDrawerActivity bankDrawerActivity = (BankDrawerActivity) DiscoverActivityManager.getActiveActivity();
		bankDrawerActivity.getSupportFragmentManager().popBackStack();
	}

	@Override
	public boolean isBackPressDisabled() {
		return true;
	}

}
