package com.talrolio.mobile.card.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.account.CardAccountScreensTest;
import com.talrolio.mobile.card.bbredirect.BBRedirectFrame;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.navigation.CardDrawerActivityTest;
import com.talrolio.mobile.common.basecomponents.CommonTextInputlayout;
import com.talrolio.mobile.common.login.CardSignInTest;
import com.talrolio.mobile.common.widget.UrlChangerTest;
import com.talrolio.mobile.server.CardBankServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

/**
 * The card drawer's Payments items, each run from card sign-in against the stand-in's payments:
 * Make a Payment, Payment Activity's tabs (a pending payment cancelled, another edited), Bank
 * Accounts (one added, then removed), and Automatic Payments and Change Payment Due Date, which the
 * card's web site serves (BBRedirectFrame on the stand-in's redirect).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp") // a screen tall enough for a payment's steps
public class CardPaymentsTest {

	private CardBankServer server;

	/** The card's account key. */
	private String card;

	@Before
	public void startServer() throws Exception {
		CardShareDataStore.clearShareData(RuntimeEnvironment.getApplication());
		server = new CardBankServer().start();
		server.card().addCustomer("cardholder2", "Secret123", "Grace");
		card = server.card().addCard("cardholder2", "6011000033334444", "Miles Card", "950.00", "3000.00", "25.00",
				"01/15/2027");
		server.card().payments().addRoutingNumber("011000015", "First Test Bank");
		server.card().payments().addRoutingNumber("021000021", "Second Test Bank");
		server.card().payments().addBank(card, "011000015", "123456781234", "Checking");
		server.card().payments().addBank(card, "021000021", "99887766", "Savings");
		UrlChangerTest.pointAppAt(server.getUrl());
	}

	@After
	public void stopServer() {
		server.stop();
		CardShareDataStore.clearShareData(RuntimeEnvironment.getApplication());
	}

	/** Signs in with the card and chooses the drawer's Payments item. */
	private static CardDrawerActivity openPayments(final int item, final String label) throws Exception {
		final CardDrawerActivity drawer = CardDrawerActivityTest.signIn();
		CardDrawerActivityTest.waitForText(drawer, "Miles Card ending in 4444");
		CardDrawerActivityTest.choose(drawer, 2, item, label);
		return drawer;
	}

	@Test
	public void makePaymentDatedTodayLowersTheBalance() throws Exception {
		server.card().accounts().rewardProgram(card, "CBB");
		final CardDrawerActivity drawer = openPayments(0, "Make a Payment");
		CardDrawerActivityTest.waitForText(drawer, "$950.00");

		// an other amount above the balance: the code's message under it
		drawer.findViewById(R.id.other_balance_rd_btn).performClick();
		((EditText) drawer.findViewById(R.id.other_balance_tv)).setText("500000");
		drawer.findViewById(R.id.payment_conf_continue_btn).performClick();
		CardDrawerActivityTest.waitForText(drawer, "can't be more than $950.0");

		// 120.50 from the savings account, on the first date it offers: today
		((EditText) drawer.findViewById(R.id.other_balance_tv)).setText("12050");
		drawer.findViewById(R.id.payment_conf_continue_btn).performClick();
		chooseBankAndDate(drawer, 1, "7766", LocalDate.now());
		CardDrawerActivityTest.waitForText(drawer, LocalDate.now().format(DateTimeFormatter.ofPattern("MM/dd/yyyy")));
		// a cashback card's "?" beside its Cashback Bonus: the modal says what applying it does, for a card that is not an it card
		assertTrue(drawer.findViewById(R.id.pay_cbb_question).isShown());
		drawer.findViewById(R.id.pay_cbb_question).performClick();
		final Dialog cbbInfo = dialogShowing("Close");
		assertTrue(shadowOf((WebView) cbbInfo.findViewById(R.id.applying_cbb_title_content)).getLastLoadData().data
				.contains(drawer.getString(R.string.non_it_card_applying_cbb)));
		CardAccountScreensTest.touch(cbbInfo.getWindow().getDecorView(), "Close");

		// review, then confirm: the stand-in's confirmation number
		drawer.findViewById(R.id.make_payment_source_confirmButton).performClick();
		CardDrawerActivityTest.waitForText(drawer, "Submit Payment");
		drawer.findViewById(R.id.payment_confirm_btn).performClick();
		final String confirmation = "P" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
		CardDrawerActivityTest.waitForText(drawer, confirmation);
		assertEquals("$120.50", ((TextView) drawer.findViewById(R.id.payment_amount_lbl)).getText().toString());

		// the payment summary and the home show the lower balance
		CardDrawerActivityTest.choose(drawer, 2, 1, "Payment Activity");
		CardDrawerActivityTest.waitForText(drawer, "$829.50");
		((DrawerLayout) drawer.findViewById(com.talrolio.mobile.common.R.id.drawer_layout)).closeDrawer(Gravity.START, false);
		final ExpandableListView menu = (ExpandableListView) drawer.findViewById(com.talrolio.mobile.common.R.id.drawer_list);
		menu.performItemClick(menu.getChildAt(0), 0, 0);
		assertTrue(CardDrawerActivityTest.waitForText(drawer, "829.50").contains("Current Balance\n829.50"));
	}

	@Test
	public void anAmountTypedOnADeviceInFrenchKeepsItsCommasAndPoint() throws Exception {
		final CardDrawerActivity drawer = openPayments(0, "Make a Payment");
		CardDrawerActivityTest.waitForText(drawer, "$950.00");
		drawer.findViewById(R.id.other_balance_rd_btn).performClick();
		final EditText amount = (EditText) drawer.findViewById(R.id.other_balance_tv);
		amount.setText("");
		// a French device groups with a space, which the field's next keystroke can't read back
		final Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.FRANCE);
		try {
			for (final char digit : "1234567".toCharArray()) {
				amount.append(String.valueOf(digit));
			}
		} finally {
			Locale.setDefault(locale);
		}
		assertEquals("12,345.67", amount.getText().toString());
	}

	@Test
	@Config(qualifiers = "w800dp-h1400dp") // a tablet: the steps' tablet layouts
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void onATabletAPaymentIsMadeThenEditedAndABankAccountAdded() throws Exception {
		final CardDrawerActivity drawer = openPayments(0, "Make a Payment");
		CardDrawerActivityTest.waitForText(drawer, "$950.00");
		CardAccountScreensTest.shot(drawer, "card-payment-tablet-step1");
		payFromChecking(drawer, "5000", LocalDate.now().plusDays(1));
		// step 2's Important Information: its words and its Close, whole in their modal
		CardAccountScreensTest.touch(drawer, drawer.getString(R.string.payment_source_important_information));
		final Dialog information = dialogShowing(drawer.getString(R.string.paymentTerm_NONITCard));
		CardAccountScreensTest.touch(information.getWindow().getDecorView(), "Close");
		assertFalse(information.isShowing());
		drawer.findViewById(R.id.make_payment_source_confirmButton).performClick();
		CardDrawerActivityTest.waitForText(drawer, "Submit Payment");
		drawer.findViewById(R.id.payment_confirm_btn).performClick();
		CardDrawerActivityTest.waitForText(drawer, "P" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE));
		assertEquals("$50.00", ((TextView) drawer.findViewById(R.id.payment_amount_lbl)).getText().toString());
		CardAccountScreensTest.shot(drawer, "card-payment-tablet-step4");

		// with the payment pending, Additional Payment Options offers the outstanding current balance, which tapped is the amount
		CardDrawerActivityTest.choose(drawer, 2, 0, "Make a Payment");
		CardDrawerActivityTest.waitForText(drawer, drawer.getString(R.string.payment_additional_options_link));
		CardAccountScreensTest.touch(drawer, drawer.getString(R.string.payment_additional_options_link));
		CardDrawerActivityTest.waitForText(drawer, "Outstanding Current Balance");
		CardAccountScreensTest.shot(drawer, "card-payment-tablet-options");
		CardAccountScreensTest.touch(drawer, "Outstanding Current Balance");
		CardDrawerActivityTest.waitForText(drawer, "Other Amount\n$\n900.00");

		// its edit, from Payment Activity's pending payments: 60.00
		CardDrawerActivityTest.choose(drawer, 2, 1, "Payment Activity");
		drawer.findViewById(R.id.payment_pending_Id).performClick();
		CardDrawerActivityTest.waitForText(drawer, "$50.00");
		tapPendingPayment(drawer, 1);
		drawer.findViewById(R.id.edit_pending_payment_btn).performClick();
		CardDrawerActivityTest.waitForText(drawer, "Other Amount");
		((EditText) drawer.findViewById(R.id.other_balance_tv)).setText("60.00");
		continueEditFromSavings(drawer);
		chooseDate(drawer, LocalDate.now().plusDays(1));
		drawer.findViewById(R.id.make_payment_source_confirmButton).performClick();
		CardDrawerActivityTest.waitForText(drawer, "Submit Payment");
		drawer.findViewById(R.id.payment_confirm_btn).performClick();
		assertTrue(CardDrawerActivityTest.waitForText(drawer, "Payment Updated").contains("$60.00"));
		CardAccountScreensTest.shot(drawer, "card-payment-tablet-edited");

		// then cancelled from its details: Yes, Cancel touched in the cancel modal
		CardDrawerActivityTest.choose(drawer, 2, 1, "Payment Activity");
		drawer.findViewById(R.id.payment_pending_Id).performClick();
		CardDrawerActivityTest.waitForText(drawer, "$60.00");
		tapPendingPayment(drawer, 1);
		CardAccountScreensTest.touch(drawer, "Cancel Payment");
		final Dialog cancel = dialogShowing("Yes, Cancel");
		CardAccountScreensTest.touch(cancel.getWindow().getDecorView(), "Yes, Cancel");
		CardDrawerActivityTest.waitForText(drawer, "Your payment was cancelled.");

		// a bank account added
		CardDrawerActivityTest.choose(drawer, 2, 4, "Manage Bank Accounts");
		CardDrawerActivityTest.waitForText(drawer, "Checking Ending in 1234");
		fillNewBank(drawer, "021000021");
		CardAccountScreensTest.shot(drawer, "card-payment-tablet-add-bank");
		drawer.findViewById(R.id.bank_account_add_accountButton).performClick();
		CardDrawerActivityTest.waitForText(drawer, "Savings Ending in 6666");
		// its details, the phone's page: its numbers under their captions, and its removal's button
		((ListView) drawer.findViewById(R.id.bank_list)).getChildAt(2).findViewById(R.id.cmnListItemParent).performClick();
		assertTrue(CardDrawerActivityTest.waitForText(drawer, "Remove Bank Account").contains("Routing Number\n*****0021\n"));
		CardAccountScreensTest.shot(drawer, "card-payment-tablet-bank-details");
	}

	/**
	 * The payment service turns limited (HA mode) while a payment for tomorrow is on its way: it is
	 * refused (PaymentFlowHAMode); Make a Payment says so, one for today is made, and Make a Payment
	 * then leads to managing today's payment on the web site (ManageCurrentDayHAMode).
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void limitedPaymentServiceTakesOnlyTodaysPayment() throws Exception {
		final CardDrawerActivity drawer = openPayments(0, "Make a Payment");
		CardDrawerActivityTest.waitForText(drawer, "$950.00");
		payFromChecking(drawer, "4000", LocalDate.now().plusDays(1));
		server.card().payments().setHaMode(true);
		drawer.findViewById(R.id.make_payment_source_confirmButton).performClick();
		CardDrawerActivityTest.waitForText(drawer, "you can only make a payment for today");
		CardAccountScreensTest.shot(drawer, "card-payment-ha-mode");

		// back to step 1, which says so; today's payment is made
		drawer.findViewById(R.id.edit_pending_payment_btn).performClick();
		CardDrawerActivityTest.waitForText(drawer, drawer.getString(R.string.HA_MODE_MSG));
		payFromChecking(drawer, "4000", LocalDate.now());
		drawer.findViewById(R.id.make_payment_source_confirmButton).performClick();
		CardDrawerActivityTest.waitForText(drawer, "Submit Payment");
		drawer.findViewById(R.id.payment_confirm_btn).performClick();
		CardDrawerActivityTest.waitForText(drawer, "P" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE));
		CardDrawerActivityTest.choose(drawer, 2, 0, "Make a Payment");
		CardDrawerActivityTest.waitForText(drawer, "You made a payment today.");
		CardAccountScreensTest.shot(drawer, "card-payment-ha-mode-today");

		// Payment Activity's pending tab describes today's payment
		CardDrawerActivityTest.choose(drawer, 2, 1, "Payment Activity");
		drawer.findViewById(R.id.payment_pending_Id).performClick();
		final String shown = CardDrawerActivityTest.waitForText(drawer, "Your payment of $40.00 on "
				+ new java.text.SimpleDateFormat("MMM dd yyyy").format(new java.util.Date())
				+ " from First Test Bank ****1234 is scheduled.");
		assertTrue(shown, shown.contains("Confirmation #: P" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE)));
		CardAccountScreensTest.shot(drawer, "card-payment-ha-mode-pending");
	}

	/** The payment service turns limited (HA mode) while a scheduled payment is edited: the edit is refused (EditPaymentHAMode). */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void limitedPaymentServiceRefusesAnEdit() throws Exception {
		server.card().payments().addPayment(card, "123456781234", "75.00",
				LocalDate.now().plusDays(5).format(DateTimeFormatter.ofPattern("MM/dd/yyyy")));
		final CardDrawerActivity drawer = openPayments(1, "Payment Activity");
		drawer.findViewById(R.id.payment_pending_Id).performClick();
		CardDrawerActivityTest.waitForText(drawer, "$75.00");
		tapPendingPayment(drawer, 1);
		drawer.findViewById(R.id.edit_pending_payment_btn).performClick();
		CardDrawerActivityTest.waitForText(drawer, "Other Amount");
		server.card().payments().setHaMode(true);
		continueEditFromSavings(drawer);
		drawer.findViewById(R.id.make_payment_source_confirmButton).performClick();
		CardDrawerActivityTest.waitForText(drawer, "Return To Payment Summary");
		CardAccountScreensTest.shot(drawer, "card-payment-ha-mode-edit");
	}

	/** The limited payment service with no payment pending: the pending tab gives its message, with no payment described. */
	@Test
	public void limitedPaymentServiceWithNothingPendingSaysSo() throws Exception {
		server.card().payments().setHaMode(true);
		final CardDrawerActivity drawer = openPayments(1, "Payment Activity");
		drawer.findViewById(R.id.payment_pending_Id).performClick();
		final String shown = CardDrawerActivityTest.waitForText(drawer, "Your payment is being processed.");
		assertFalse(shown, shown.contains("Confirmation #"));
	}

	/** Continues an edit's step 1 and chooses the savings account on step 2. */
	private static void continueEditFromSavings(final CardDrawerActivity drawer) throws Exception {
		drawer.findViewById(R.id.payment_conf_continue_btn).performClick();
		CardDrawerActivityTest.waitForText(drawer, "Pay From");
		drawer.findViewById(R.id.select_bank_account_layout).performClick();
		CardDrawerActivityTest.waitForText(drawer, "Savings");
		final ListView banks = (ListView) drawer.findViewById(R.id.select_account_list_view);
		banks.performItemClick(banks.getChildAt(1), 1, 1);
		CardDrawerActivityTest.waitForText(drawer, "Account ending in 7766");
	}

	/** Waits for a dialog that shows the words, and returns it. */
	private static Dialog dialogShowing(final String words) throws InterruptedException {
		for (int i = 0; i < 200 && !shows(ShadowDialog.getLatestDialog(), words); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(words, shows(ShadowDialog.getLatestDialog(), words));
		return ShadowDialog.getLatestDialog();
	}

	private static boolean shows(final Dialog dialog, final String words) {
		return dialog != null && dialog.isShowing() && CardSignInTest.texts(dialog.getWindow().getDecorView()).contains(words);
	}

	private static void tapPendingPayment(final CardDrawerActivity drawer, final int position) throws Exception {
		final ListView list = (ListView) drawer.findViewById(R.id.paymentHistoryList);
		list.performItemClick(list.getChildAt(position), position, 0);
		CardDrawerActivityTest.waitForText(drawer, "Confirmation Number");
	}

	/** Steps 1 and 2 of a payment of another amount (its digits, the cents' too) from checking on the date. */
	private static void payFromChecking(final CardDrawerActivity drawer, final String amount, final LocalDate date)
			throws Exception {
		drawer.findViewById(R.id.other_balance_rd_btn).performClick();
		((EditText) drawer.findViewById(R.id.other_balance_tv)).setText(amount);
		drawer.findViewById(R.id.payment_conf_continue_btn).performClick();
		chooseBankAndDate(drawer, 0, "1234", date);
	}

	/** On step 2, chooses the bank account (its position in the list and its ending) and the date. */
	private static void chooseBankAndDate(final CardDrawerActivity drawer, final int position, final String ending,
			final LocalDate date) throws Exception {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		CardAccountScreensTest.touch(drawer, drawer.getString(R.string.payment_pay_from));
		CardDrawerActivityTest.waitForText(drawer, "Savings");
		final ListView banks = (ListView) drawer.findViewById(R.id.select_account_list_view);
		banks.performItemClick(banks.getChildAt(position), position, position);
		CardDrawerActivityTest.waitForText(drawer, "Account ending in " + ending);
		chooseDate(drawer, date);
	}

	/** Opens the posting date's calendar and taps the date in it. */
	private static void chooseDate(final CardDrawerActivity drawer, final LocalDate date) throws Exception {
		CardAccountScreensTest.touch(drawer, drawer.getString(R.string.payment_posting_date));
		shadowOf(Looper.getMainLooper()).idle();
		final Dialog calendar = ((DialogFragment) drawer.getSupportFragmentManager()
				.findFragmentByTag("Payment Select Start Date")).getDialog();
		tapDay(calendar, date);
	}

	/** Taps the date in the calendar's dialog, turning to its month. */
	public static void tapDay(final Dialog calendar, final LocalDate date) {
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
	public void paymentActivityHistoryAndPendingPaymentsCancelledAndEdited() throws Exception {
		final DateTimeFormatter format = DateTimeFormatter.ofPattern("MM/dd/yyyy");
		server.card().payments().addPayment(card, "123456781234", "100.00", LocalDate.now().format(format));
		server.card().payments().addPayment(card, "123456781234", "75.00", LocalDate.now().plusDays(5).format(format));
		server.card().payments().addPayment(card, "123456781234", "60.00", LocalDate.now().plusDays(10).format(format));
		final CardDrawerActivity drawer = openPayments(1, "Payment Activity");
		CardDrawerActivityTest.waitForText(drawer, "$135.00");

		// history: the payment posted today
		drawer.findViewById(R.id.payment_history_Id).performClick();
		CardDrawerActivityTest.waitForText(drawer, "First Test Bank ****1234");
		assertTrue(CardDrawerActivityTest.waitForText(drawer, "$100.00").contains("$100.00"));

		// pending: the two payments to come; the first is cancelled, and is gone at the next load
		drawer.findViewById(R.id.payment_pending_Id).performClick();
		CardDrawerActivityTest.waitForText(drawer, "$60.00");
		tapPendingPayment(drawer, 1);
		assertEquals("Cancel Payment", ((TextView) drawer.findViewById(R.id.pending_payment_cancelButton)).getText().toString());
		drawer.findViewById(R.id.pending_payment_cancelButton).performClick();
		dialogShowing("Yes, Cancel").findViewById(R.id.modal_ok_button).performClick();
		CardDrawerActivityTest.waitForText(drawer, "Your payment was cancelled.");
		// the message shows before the list comes again; its rows are tapped once they show
		String shown = CardDrawerActivityTest.waitForText(drawer, "$60.00");
		assertFalse(shown, shown.contains("$75.00"));
		// staying on the list until the message goes: its rows bound again, the other still shows
		for (int i = 0; i < 100 && shown.contains("Your payment was cancelled."); i++) {
			shown = CardDrawerActivityTest.waitForText(drawer, "$60.00");
		}
		assertFalse(shown, shown.contains("Your payment was cancelled."));

		// the other is edited: an empty amount is refused, the current balance chosen among the
		// additional options, paid from the savings account
		tapPendingPayment(drawer, 1);
		drawer.findViewById(R.id.edit_pending_payment_btn).performClick();
		CardDrawerActivityTest.waitForText(drawer, "Other Amount"); // the edit step (the details show $60.00 too)
		assertEquals("60.00", ((EditText) drawer.findViewById(R.id.other_balance_tv)).getText().toString());
		((EditText) drawer.findViewById(R.id.other_balance_tv)).setText("");
		drawer.findViewById(R.id.payment_conf_continue_btn).performClick();
		CardDrawerActivityTest.waitForText(drawer, drawer.getString(R.string.payment_amount_is_required));
		drawer.findViewById(R.id.additional_payment_opt).performClick();
		CardDrawerActivityTest.waitForText(drawer, "$790.00");
		drawer.findViewById(R.id.current_balance_layout).performClick();
		CardDrawerActivityTest.waitForText(drawer, "Other Amount");
		assertEquals("790.00", ((EditText) drawer.findViewById(R.id.other_balance_tv)).getText().toString());
		continueEditFromSavings(drawer);
		final LocalDate tomorrow = LocalDate.now().plusDays(1);
		chooseDate(drawer, tomorrow);
		CardDrawerActivityTest.waitForText(drawer, tomorrow.format(format));
		drawer.findViewById(R.id.make_payment_source_confirmButton).performClick();
		CardDrawerActivityTest.waitForText(drawer, "Submit Payment");
		drawer.findViewById(R.id.payment_confirm_btn).performClick();
		CardDrawerActivityTest.waitForText(drawer, "Payment Updated");
		CardDrawerActivityTest.choose(drawer, 2, 1, "Payment Activity");
		drawer.findViewById(R.id.payment_pending_Id).performClick();
		shown = CardDrawerActivityTest.waitForText(drawer, "$790.00");
		assertTrue(shown, shown.contains("Second Test Bank ****7766"));

		// edited again with its bank left as it is: still paid from the savings account
		tapPendingPayment(drawer, 1);
		drawer.findViewById(R.id.edit_pending_payment_btn).performClick();
		CardDrawerActivityTest.waitForText(drawer, "Other Amount");
		((EditText) drawer.findViewById(R.id.other_balance_tv)).setText("50.00");
		drawer.findViewById(R.id.payment_conf_continue_btn).performClick();
		CardDrawerActivityTest.waitForText(drawer, "Account ending in 7766");
		drawer.findViewById(R.id.make_payment_source_confirmButton).performClick();
		CardDrawerActivityTest.waitForText(drawer, "Submit Payment");
		drawer.findViewById(R.id.payment_confirm_btn).performClick();
		CardDrawerActivityTest.waitForText(drawer, "Payment Updated");
		CardDrawerActivityTest.choose(drawer, 2, 1, "Payment Activity");
		drawer.findViewById(R.id.payment_pending_Id).performClick();
		shown = CardDrawerActivityTest.waitForText(drawer, "$50.00");
		assertTrue(shown, shown.contains("Second Test Bank ****7766"));
	}

	private static void type(final CardDrawerActivity drawer, final int field, final String text) {
		((CommonTextInputlayout) drawer.findViewById(field)).setText(text);
	}

	/** Opens the form to add a bank account and fills it: the routing number, a savings account 55556666. */
	private static void fillNewBank(final CardDrawerActivity drawer, final String routingNumber) throws Exception {
		drawer.findViewById(R.id.add_another_bank_btn).performClick();
		CardDrawerActivityTest.waitForText(drawer, "Add Account");
		type(drawer, R.id.bank_account_routing_number_valueTextView, routingNumber);
		type(drawer, R.id.bank_account_account_number_valueTextView, "55556666");
		type(drawer, R.id.bank_account_confirm_account_number_valueTextView, "55556666");
		((Spinner) drawer.findViewById(R.id.bank_account_account_type_valueSpinner)).setSelection(2);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void bankAccountAddedAndRemoved() throws Exception {
		final CardDrawerActivity drawer = openPayments(4, "Manage Bank Accounts");
		CardDrawerActivityTest.waitForText(drawer, "Checking Ending in 1234");
		// the back arrow, which goes back home, where the menu's button shows again
		assertTrue(showsBackArrow(drawer));
		for (int i = 0; i < drawer.getToolBar().getChildCount(); i++) {
			if (drawer.getToolBar().getChildAt(i) instanceof android.widget.ImageButton) {
				drawer.getToolBar().getChildAt(i).performClick();
			}
		}
		CardDrawerActivityTest.waitForText(drawer, "Account Summary");
		assertFalse(showsBackArrow(drawer));
		CardDrawerActivityTest.choose(drawer, 2, 4, "Manage Bank Accounts");
		CardDrawerActivityTest.waitForText(drawer, "Checking Ending in 1234");

		// a routing number short of its nine digits: the field's message; then one the stand-in knows
		fillNewBank(drawer, "02100002");
		// the cheque's account number arrow puts the cursor in the account number's field
		drawer.findViewById(R.id.rightItem).performClick();
		assertTrue(((CommonTextInputlayout) drawer.findViewById(R.id.bank_account_account_number_valueTextView))
				.getEditText().isFocused());
		type(drawer, R.id.bank_account_account_nickname_valueTextView, "Rainy Day");
		assertTrue(showsBackArrow(drawer));
		CardAccountScreensTest.shot(drawer, "card-add-bank-account");
		drawer.findViewById(R.id.bank_account_add_accountButton).performClick();
		CardDrawerActivityTest.waitForText(drawer, drawer.getString(R.string.error_message_routing_number_1));
		type(drawer, R.id.bank_account_routing_number_valueTextView, "021000021");
		drawer.findViewById(R.id.bank_account_add_accountButton).performClick();
		CardDrawerActivityTest.waitForText(drawer, "Savings Ending in 6666");

		// its details, then its removal
		final ListView banks = (ListView) drawer.findViewById(R.id.bank_list);
		banks.getChildAt(2).findViewById(R.id.cmnListItemParent).performClick();
		CardDrawerActivityTest.waitForText(drawer, "Remove Bank Account");
		assertTrue(showsBackArrow(drawer));
		drawer.findViewById(R.id.bank_account_cancelButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		final Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(com.talrolio.mobile.common.R.id.buttonPositive).performClick();
		String shown = "";
		for (int i = 0; i < 200 && (shown.isEmpty() || shown.contains("Savings Ending in 6666")); i++) {
			shown = CardDrawerActivityTest.waitForText(drawer, "Checking Ending in 1234");
		}
		assertFalse(shown, shown.contains("Savings Ending in 6666"));
		assertTrue(shown, shown.contains("Checking Ending in 1234"));
	}

	/** Whether the toolbar shows the back arrow, the menu locked, in place of the menu's button. */
	private static boolean showsBackArrow(final CardDrawerActivity drawer) {
		return ((DrawerLayout) drawer.findViewById(com.talrolio.mobile.common.R.id.drawer_layout))
				.getDrawerLockMode(Gravity.START) == DrawerLayout.LOCK_MODE_LOCKED_CLOSED;
	}

	@Test
	public void automaticPaymentsAndChangeDueDateOpenTheirWebPages() throws Exception {
		final CardDrawerActivity drawer = CardDrawerActivityTest.signIn();
		CardDrawerActivityTest.waitForText(drawer, "Miles Card ending in 4444");
		final String[][] items = { { "2", "Automatic Payments", "linktoautopay" },
				{ "3", "Change Payment Due Date", "linktochangeduedate" } };
		for (final String[] item : items) {
			CardDrawerActivityTest.choose(drawer, 2, Integer.parseInt(item[0]), item[1]);
			final IntentForResult started = shadowOf(drawer).getNextStartedActivityForResult();
			final BBRedirectFrame frame = Robolectric.buildActivity(BBRedirectFrame.class, started.intent).setup().get();
			final WebView page = (WebView) frame.findViewById(R.id.pageInfo);
			for (int i = 0; i < 200 && shadowOf(page).getLastLoadedUrl() == null; i++) {
				Thread.sleep(25);
				shadowOf(Looper.getMainLooper()).idle();
			}
			// the page of the deep link asked for, on the stand-in, which shows it for the session's card
			final String url = shadowOf(page).getLastLoadedUrl();
			assertTrue(url, url.startsWith(server.getUrl() + "/cardsvcs/web/" + item[2] + "?"));
			try (InputStream in = new URL(url).openStream()) {
				final String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
				assertTrue(html, html.contains("Miles Card ending in 4444"));
			}

			// closing the page returns to the drawer, which goes back from the item to the home
			frame.findViewById(R.id.bb_redirect_close_button).performClick();
			for (int i = 0; i < 200 && !frame.isFinishing(); i++) {
				Thread.sleep(25);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals(Activity.RESULT_OK, shadowOf(frame).getResultCode());
			shadowOf(drawer).receiveResult(started.intent, Activity.RESULT_OK, null);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			CardDrawerActivityTest.waitForText(drawer, "Miles Card ending in 4444");
		}
	}
}
