package com.talrolio.mobile.card.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.EditText;
import android.widget.ListView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.navigation.CardDrawerActivityTest;
import com.talrolio.mobile.common.widget.UrlChangerTest;
import com.talrolio.mobile.server.CardBankServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/**
 * Payment Activity's tabs from the card drawer: the history, the pending payments, one cancelled
 * and one edited (its amount among the additional options, another bank account), against the
 * stand-in's payments.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class PaymentActivityTest {

	private CardBankServer server;

	@Before
	public void startServer() throws Exception {
		CardShareDataStore.clearShareData(RuntimeEnvironment.getApplication());
		server = new CardBankServer().start();
		server.card().addCustomer("cardholder2", "Secret123", "Grace");
		final String card = server.card().addCard("cardholder2", "6011000033334444", "Miles Card", "950.00", "3000.00",
				"25.00", "01/15/2027");
		server.card().payments().addRoutingNumber("011000015", "First Test Bank");
		server.card().payments().addRoutingNumber("021000021", "Second Test Bank");
		server.card().payments().addBank(card, "011000015", "123456781234", "Checking");
		server.card().payments().addBank(card, "021000021", "99887766", "Savings");
		final DateTimeFormatter format = DateTimeFormatter.ofPattern("MM/dd/yyyy");
		server.card().payments().addPayment(card, "123456781234", "100.00", LocalDate.now().format(format));
		server.card().payments().addPayment(card, "123456781234", "75.00", LocalDate.now().plusDays(5).format(format));
		server.card().payments().addPayment(card, "123456781234", "60.00", LocalDate.now().plusDays(10).format(format));
		UrlChangerTest.pointAppAt(server.getUrl());
	}

	@After
	public void stopServer() {
		server.stop();
		CardShareDataStore.clearShareData(RuntimeEnvironment.getApplication());
	}

	private static void tapPendingPayment(final CardDrawerActivity drawer, final int position) throws Exception {
		final ListView list = (ListView) drawer.findViewById(R.id.paymentHistoryList);
		list.performItemClick(list.getChildAt(position), position, 0);
		CardDrawerActivityTest.waitForText(drawer, "Confirmation Number");
	}

	/** Opens the posting date's calendar and taps the date in it. */
	public static void chooseDate(final CardDrawerActivity drawer, final LocalDate date) throws Exception {
		drawer.findViewById(R.id.select_due_date_layout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		final Dialog calendar = ((DialogFragment) drawer.getSupportFragmentManager()
				.findFragmentByTag("Payment Select Start Date")).getDialog();
		if (date.getMonth() != LocalDate.now().getMonth()) {
			calendar.findViewById(R.id.calendar_right_arrow).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		// a day's number stands once in its month, and may stand again in the weeks around it
		final GridView days = (GridView) calendar.findViewById(R.id.calendar_gridview);
		int position = -1;
		for (int i = 0; i < days.getChildCount(); i++) {
			if (((TextView) days.getChildAt(i).findViewById(R.id.calendar_tv)).getText().toString().split("\n")[0]
					.equals(String.valueOf(date.getDayOfMonth())) && (position < 0 || date.getDayOfMonth() > 14)) {
				position = i;
			}
		}
		days.performItemClick(days.getChildAt(position), position, 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void historyAndPendingPaymentsCancelledAndEdited() throws Exception {
		final CardDrawerActivity drawer = CardDrawerActivityTest.signIn();
		CardDrawerActivityTest.waitForText(drawer, "Miles Card ending in 4444");
		CardDrawerActivityTest.choose(drawer, 2, 1, "Payment Activity");
		CardDrawerActivityTest.waitForText(drawer, "$135.00");

		// history: the payment posted today
		drawer.findViewById(R.id.payment_history_Id).performClick();
		CardDrawerActivityTest.waitForText(drawer, "First Test Bank ****1234");
		assertTrue(CardDrawerActivityTest.waitForText(drawer, "$100.00").contains("$100.00"));

		// pending: the two payments to come; the first is cancelled, and is gone at the next load
		drawer.findViewById(R.id.payment_pending_Id).performClick();
		CardDrawerActivityTest.waitForText(drawer, "$60.00");
		tapPendingPayment(drawer, 1);
		drawer.findViewById(R.id.pending_payment_cancelButton).performClick();
		Dialog modal = null;
		for (int i = 0; i < 200 && modal == null; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
			modal = ShadowDialog.getLatestDialog();
		}
		modal.findViewById(R.id.modal_ok_button).performClick();
		String shown = CardDrawerActivityTest.waitForText(drawer, "Your payment was cancelled.");
		assertFalse(shown, shown.contains("$75.00"));

		// the other is edited: an empty amount is refused, the current balance chosen among the
		// additional options, paid from the savings account
		tapPendingPayment(drawer, 1);
		drawer.findViewById(R.id.edit_pending_payment_btn).performClick();
		CardDrawerActivityTest.waitForText(drawer, "60.00");
		((EditText) drawer.findViewById(R.id.other_balance_tv)).setText("");
		drawer.findViewById(R.id.payment_conf_continue_btn).performClick();
		CardDrawerActivityTest.waitForText(drawer, drawer.getString(R.string.payment_amount_is_required));
		drawer.findViewById(R.id.additional_payment_opt).performClick();
		CardDrawerActivityTest.waitForText(drawer, "$790.00");
		drawer.findViewById(R.id.current_balance_layout).performClick();
		CardDrawerActivityTest.waitForText(drawer, "Other Amount");
		assertEquals("790.00", ((EditText) drawer.findViewById(R.id.other_balance_tv)).getText().toString());
		drawer.findViewById(R.id.payment_conf_continue_btn).performClick();
		CardDrawerActivityTest.waitForText(drawer, "Pay From");
		drawer.findViewById(R.id.select_bank_account_layout).performClick();
		CardDrawerActivityTest.waitForText(drawer, "Savings");
		final ListView banks = (ListView) drawer.findViewById(R.id.select_account_list_view);
		banks.performItemClick(banks.getChildAt(1), 1, 1);
		CardDrawerActivityTest.waitForText(drawer, "Account ending in 7766");
		final LocalDate tomorrow = LocalDate.now().plusDays(1);
		chooseDate(drawer, tomorrow);
		CardDrawerActivityTest.waitForText(drawer, tomorrow.format(DateTimeFormatter.ofPattern("MM/dd/yyyy")));
		drawer.findViewById(R.id.make_payment_source_confirmButton).performClick();
		CardDrawerActivityTest.waitForText(drawer, "Submit Payment");
		drawer.findViewById(R.id.payment_confirm_btn).performClick();
		CardDrawerActivityTest.waitForText(drawer, "Payment Updated");
		CardDrawerActivityTest.choose(drawer, 2, 1, "Payment Activity");
		drawer.findViewById(R.id.payment_pending_Id).performClick();
		shown = CardDrawerActivityTest.waitForText(drawer, "$790.00");
		assertTrue(shown, shown.contains("Second Test Bank ****7766"));
	}
}
