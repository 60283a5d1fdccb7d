package com.talrolio.mobile.bank.cashbackbonus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.talrolio.mobile.card.account.CardAccountScreensTest;
import com.talrolio.mobile.bank.R;

import com.talrolio.mobile.bank.account.ui.AccountActivityTest;
import com.talrolio.mobile.bank.cashbackbonus.uni.CashBackBonusHeader;
import com.talrolio.mobile.bank.cashbackbonus.uni.RedeemAsCashConfirmationMasterFragment;
import com.talrolio.mobile.bank.cashbackbonus.uni.TransferRewardsConfirmationMasterFragment;
import com.talrolio.mobile.bank.cashbackbonus.uni.TransferRewardsMasterFragment;
import com.talrolio.mobile.bank.login.BankSignInTest;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.navigation.BankDrawerTest;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal;
import com.talrolio.mobile.bank.verifytrialdeposit.ui.TrialDepositVerificationTest;
import com.talrolio.mobile.common.login.CardSignInTest;
import com.talrolio.mobile.server.CardBankServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The drawer's Cashback Bonus, from the bank sign-in, against the bank's stand-in.
 * mvn -q -o test -Dtest=BankCashbackBonusTest
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BankCashbackBonusTest {

	private CardBankServer server;

	private BankDrawerActivity drawer;

	private String checking;

	@Before
	public void setUp() throws Exception {
		server = new CardBankServer().start();
		checking = BankSignInTest.addJane(server);
		server.bank().addAccount("jdoe", "savings", "Online Savings", "2000444455556666", 1000000);
		final LocalDate lastMonth = LocalDate.now().minusMonths(1).withDayOfMonth(3);
		server.bank().addPosted("jdoe", checking, lastMonth.toString(), "Corner Grocery", "debit", -250000);
		server.bank().addPosted("jdoe", checking, lastMonth.plusDays(2).toString(), "City Water", "bill pay", -120000);
	}

	@After
	public void tearDown() throws Exception {
		BankSignInTest.stop(server);
	}

	/** Signs in and opens the drawer's Cashback Bonus on its Earnings (the page opens on the tab last chosen). */
	private BarChart open() throws Exception {
		drawer = BankSignInTest.signInToDrawer(server, "jdoe", "Secret123");
		return cashbackBonus();
	}

	/** The drawer's Cashback Bonus on its Earnings. */
	private BarChart cashbackBonus() throws Exception {
		BankDrawerTest.tap(drawer, "Cashback Bonus");
		shadowOf(Looper.getMainLooper()).idle();
		((CashBackBonusHeader) drawer.findViewById(R.id.cash_back_bonus_button)).getButtonAt(0).performClick();
		TrialDepositVerificationTest.waitFor(() -> drawer.findViewById(R.id.chart1) instanceof BarChart
				&& ((BarChart) drawer.findViewById(R.id.chart1)).getEntryByDataSetIndex(0, 0) != null);
		return drawer.findViewById(R.id.chart1);
	}

	@Test
	public void earningsShowLastMonthsCashBackByWayOfPaying() throws Exception {
		final BarChart chart = open();
		AccountActivityTest.save(drawer, "target/bank-cashback-earnings.png");
		assertTrue(CardSignInTest.texts(drawer.findViewById(R.id.left_frame)).contains("Everyday Checking ---3333\n$37.00\nCashback Bonus balance"));
		assertTrue(!drawer.findViewById(R.id.cbb_acct_spinner).isShown());
		// one percent of $2,500.00 by debit card and $1,200.00 by bill pay, last month
		final float[] ways = ((BarEntry) chart.getEntryByDataSetIndex(0, 0)).getVals();
		assertEquals(37.0, ways[0] + ways[1] + ways[2] + ways[3], 0.001);
		// this month's cash back, credited next month
		assertEquals("Your cash back earned in " + LocalDate.now().getMonth().getDisplayName(java.time.format.TextStyle.FULL, java.util.Locale.US)
				+ " is credited next month.", ((TextView) drawer.findViewById(R.id.earnings_next_monthtext)).getText().toString());
		// its History tab, with no redemptions yet, says so
		((CashBackBonusHeader) drawer.findViewById(R.id.cash_back_bonus_button)).getButtonAt(2).performClick();
		TrialDepositVerificationTest.waitFor(() -> drawer.findViewById(R.id.no_history_txt) != null);
		AccountActivityTest.save(drawer, "target/bank-cashback-no-history.png");
		assertEquals(drawer.getString(R.string.cbb_no_history), ((TextView) drawer.findViewById(R.id.no_history_txt)).getText().toString());
		assertTrue(!drawer.findViewById(R.id.cbb_acct_spinner).isShown());

		// eighteen months of earnings up to this month's: the view holds the bars that the code asks
		// for (3.5: BankDrawerActivity.isTablet holds below large screens), the last ones, each
		// month's name and amount whole in the view, the names side by side
		for (int back = 17; back >= 2; back--) {
			server.bank().addPosted("jdoe", checking, LocalDate.now().minusMonths(back).withDayOfMonth(1).toString(), "Corner Grocery", "debit", -103400);
		}
		server.bank().addPosted("jdoe", checking, LocalDate.now().withDayOfMonth(1).toString(), "Corner Grocery", "debit", -155400);
		cashbackBonus();
		TrialDepositVerificationTest.waitFor(() -> ((BarChart) drawer.findViewById(R.id.chart1)).getEntryByDataSetIndex(17, 0) != null);
		AccountActivityTest.save(drawer, "target/bank-cashback-earnings-18-months.png");
		final BarChart months = drawer.findViewById(R.id.chart1);
		final List<String> shown = new ArrayList<String>();
		final List<String> names = new ArrayList<String>();
		final List<Float> ends = new ArrayList<Float>();
		months.draw(new Canvas(Bitmap.createBitmap(months.getWidth(), months.getHeight(), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(final String text, final float x, final float y, final Paint paint) {
				final float half = paint.measureText(text) / 2;
				assertTrue(text, x - half >= 0 && x + half <= months.getWidth());
				if (text.matches("[A-Z][a-z]+")) {
					assertTrue(text, ends.isEmpty() || x - half >= ends.get(ends.size() - 1));
					ends.add(x + half);
					names.add(text);
				}
				shown.add(text);
			}
		});
		final List<String> lastThree = new ArrayList<String>();
		for (int back = 2; back >= 0; back--) {
			lastThree.add(LocalDate.now().minusMonths(back).getMonth().getDisplayName(TextStyle.FULL, Locale.US));
		}
		assertEquals(lastThree, names);
		assertTrue(shown.toString(), shown.contains("10.34") && shown.contains("37.00") && shown.contains("15.54"));
	}

	@Test
	public void earningsOfTheFirstOfTwoRewardsAccountsWhenNoneWasOpened() throws Exception {
		server.bank().addAccount("jdoe", "checking", "Bills Checking", "1000555566667777", 50000);
		// the drawer's Cashback Bonus straight after the sign-in, no account opened before it
		final BarChart chart = open();
		AccountActivityTest.save(drawer, "target/bank-cashback-two-accounts.png");
		final Spinner accounts = drawer.findViewById(R.id.cbb_acct_spinner);
		assertEquals("Everyday Checking", ((Account) accounts.getSelectedItem()).nickname);
		final float[] ways = ((BarEntry) chart.getEntryByDataSetIndex(0, 0)).getVals();
		assertEquals(37.0, ways[0] + ways[1] + ways[2] + ways[3], 0.001);
		// its list, opened, offers both with their bonus
		accounts.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		final String rows = CardSignInTest.texts(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
		assertTrue(rows, rows.contains("Everyday Checking (3333)\n\n$37.00") && rows.contains("Bills Checking (7777)"));
	}

	@Test
	@Config(qualifiers = "w800dp-h1280dp")
	public void tabsTouchedOnALargeScreenOpenTheirContent() throws Exception {
		// from the large size up (the code's Utils.isTablet false) the tabs' rows take the touches
		drawer = BankSignInTest.signInToDrawer(server, "jdoe", "Secret123");
		BankDrawerTest.tap(drawer, "Cashback Bonus");
		TrialDepositVerificationTest.waitFor(() -> drawer.findViewById(R.id.chart1) instanceof BarChart);
		CardAccountScreensTest.touch(drawer, "History");
		TrialDepositVerificationTest.waitFor(() -> drawer.findViewById(R.id.no_history_txt) != null);
		AccountActivityTest.save(drawer, "target/bank-cashback-history-large.png");
		assertEquals(View.VISIBLE, drawer.findViewById(R.id.divider_history).getVisibility());
		CardAccountScreensTest.touch(drawer, "Earnings");
		earningsShown();
		// Redeem, then Redeem as cash: its form's History tab opens the page's History
		CardAccountScreensTest.touch(drawer, "Redeem");
		CardAccountScreensTest.touch(drawer, drawer.getString(R.string.redeem_as_cash));
		TrialDepositVerificationTest.waitFor(() -> drawer.findViewById(R.id.cbb_amout_edit) != null);
		AccountActivityTest.save(drawer, "target/bank-cashback-redeem-large.png");
		CardAccountScreensTest.touch(drawer, "History");
		TrialDepositVerificationTest.waitFor(() -> drawer.findViewById(R.id.no_history_txt) != null);
		assertEquals(drawer.getString(R.string.cbb_no_history), ((TextView) drawer.findViewById(R.id.no_history_txt)).getText().toString());
	}

	@Test
	public void redeemAsCashLowersTheBonusBalance() throws Exception {
		open();
		assertEquals("$37.00", ((TextView) drawer.findViewById(R.id.balance_end_value)).getText().toString());
		((CashBackBonusHeader) drawer.findViewById(R.id.cash_back_bonus_button)).getButtonAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AccountActivityTest.save(drawer, "target/bank-cashback-redeem.png");
		drawer.findViewById(R.id.cashback_checking).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Cancel, confirmed, back on Redeem; Redeem as cash again opens the form anew
		drawer.findViewById(R.id.cancel_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		((BankCustomTwoButtonModal) ShadowDialog.getLatestDialog()).getOkButton().performClick();
		TrialDepositVerificationTest.waitFor(() -> drawer.findViewById(R.id.cashback_checking) != null);
		drawer.findViewById(R.id.cashback_checking).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// more than the $37.00 earned: the code's message
		final EditText amount = drawer.findViewById(R.id.cbb_amout_edit);
		amount.setText("50.00");
		drawer.findViewById(R.id.cbb_continue_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, drawer.findViewById(R.id.cbb_error_text).getVisibility());
		assertEquals(drawer.getString(R.string.cbb_maxerror), ((TextView) drawer.findViewById(R.id.cbb_error_text)).getText().toString());
		AccountActivityTest.save(drawer, "target/bank-cashback-redeem-error.png");
		// the form: the amount, its error, the account redeemed to and its bonus, Redeem, Cancel
		final String form = CardSignInTest.texts(drawer.getCurrentContentFragment().getView());
		assertTrue(form, form.contains("Amount\n50.00\n" + drawer.getString(R.string.cbb_maxerror)
				+ "\nTo\n$37.00\nEveryday Checking ---3333\nCashback Bonus balance\n") && form.indexOf("Redeem\nCancel\n") > form.indexOf("To\n"));

		amount.setText("20.00");
		drawer.findViewById(R.id.cbb_continue_button).performClick();
		TrialDepositVerificationTest.waitFor(() -> drawer.getCurrentContentFragment() instanceof RedeemAsCashConfirmationMasterFragment
				&& drawer.getCurrentContentFragment().getView() != null
				&& CardSignInTest.texts(drawer.getCurrentContentFragment().getView()).contains("$20.00"));
		shadowOf(Looper.getMainLooper()).idle();
		AccountActivityTest.save(drawer, "target/bank-cashback-redeemed.png");
		assertTrue(CardSignInTest.texts(drawer.getCurrentContentFragment().getView()).startsWith("Redeem as Cash\n"));
		assertTrue(CardSignInTest.texts(drawer.getCurrentContentFragment().getView()).contains("$20.00"));

		// Done, then the drawer's Cashback Bonus: the balance less what was redeemed
		CardAccountScreensTest.touch(drawer, "Done");
		BankDrawerTest.tap(drawer, "Cashback Bonus");
		TrialDepositVerificationTest.waitFor(() -> drawer.findViewById(R.id.chart1) instanceof BarChart);
		assertEquals("$17.00", ((TextView) drawer.findViewById(R.id.balance_end_value)).getText().toString());
		// the History tab lists the redemption
		((CashBackBonusHeader) drawer.findViewById(R.id.cash_back_bonus_button)).getButtonAt(2).performClick();
		TrialDepositVerificationTest.waitFor(() -> drawer.findViewById(R.id.list) instanceof ListView
				&& ((ListView) drawer.findViewById(R.id.list)).getChildCount() > 0);
		AccountActivityTest.save(drawer, "target/bank-cashback-history.png");
		final ListView history = drawer.findViewById(R.id.list);
		assertTrue(CardSignInTest.texts(history), CardSignInTest.texts(history).contains("$20.00\nFrom: Everyday Checking ---3333"));
		// its row, touched, shows its status and confirmation number
		assertTrue(CardSignInTest.texts(history), !CardSignInTest.texts(history).contains("Confirmation Number"));
		CardAccountScreensTest.touch(drawer, "$20.00");
		AccountActivityTest.save(drawer, "target/bank-cashback-history-row.png");
		final String row = CardSignInTest.texts(drawer.findViewById(R.id.list));
		assertTrue(row, row.contains("$20.00\nFrom: Everyday Checking ---3333\nDeposit to Everyday Checking\nStatus: Completed\nConfirmation Number: "));
	}

	@Test
	public void historyShowsTheAccountChosenOnAnotherTab() throws Exception {
		server.bank().addAccount("jdoe", "checking", "Bills Checking", "1000555566667777", 50000);
		open();
		// $20.00 of Everyday Checking's bonus redeemed: its History lists it
		((CashBackBonusHeader) drawer.findViewById(R.id.cash_back_bonus_button)).getButtonAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		drawer.findViewById(R.id.cashback_checking).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) drawer.findViewById(R.id.cbb_amout_edit)).setText("20.00");
		drawer.findViewById(R.id.cbb_continue_button).performClick();
		TrialDepositVerificationTest.waitFor(() -> drawer.getCurrentContentFragment() instanceof RedeemAsCashConfirmationMasterFragment
				&& drawer.getCurrentContentFragment().getView() != null);
		CardAccountScreensTest.touch(drawer, "Done");
		cashbackBonus();
		((CashBackBonusHeader) drawer.findViewById(R.id.cash_back_bonus_button)).getButtonAt(2).performClick();
		TrialDepositVerificationTest.waitFor(() -> drawer.findViewById(R.id.list) instanceof ListView
				&& ((ListView) drawer.findViewById(R.id.list)).getChildCount() > 0);
		assertTrue(CardSignInTest.texts(drawer.findViewById(R.id.list)).contains("$20.00"));

		// on Redeem the other account chosen, then History: that account's, with no redemptions
		((CashBackBonusHeader) drawer.findViewById(R.id.cash_back_bonus_button)).getButtonAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		((Spinner) drawer.findViewById(R.id.cbb_acct_spinner)).setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		((CashBackBonusHeader) drawer.findViewById(R.id.cash_back_bonus_button)).getButtonAt(2).performClick();
		TrialDepositVerificationTest.waitFor(() -> drawer.findViewById(R.id.no_history_txt) != null
				|| drawer.findViewById(R.id.list) instanceof ListView && ((ListView) drawer.findViewById(R.id.list)).getChildCount() > 0);
		final View shown = drawer.findViewById(R.id.no_history_txt);
		assertTrue(CardSignInTest.texts(drawer.findViewById(R.id.relative_layout_base)), shown != null && shown.isShown());
	}

	/** On a large screen, where the code's isTablet does not hold, the redemption's confirmation shows its rows and buttons. */
	@Test
	@Config(qualifiers = "w800dp-h1280dp")
	public void redeemAsCashIsConfirmedOnALargeScreen() throws Exception {
		drawer = BankSignInTest.signInToDrawer(server, "jdoe", "Secret123");
		BankDrawerTest.tap(drawer, "Cashback Bonus");
		earningsShown();
		CardAccountScreensTest.touch(drawer, "Redeem");
		CardAccountScreensTest.touch(drawer, drawer.getString(R.string.redeem_as_cash));
		TrialDepositVerificationTest.waitFor(() -> drawer.findViewById(R.id.cbb_amout_edit) != null);
		((EditText) drawer.findViewById(R.id.cbb_amout_edit)).setText("20.00");
		drawer.findViewById(R.id.cbb_continue_button).performClick();
		TrialDepositVerificationTest.waitFor(() -> drawer.getCurrentContentFragment() instanceof RedeemAsCashConfirmationMasterFragment
				&& drawer.getCurrentContentFragment().getView() != null);
		AccountActivityTest.save(drawer, "target/bank-cashback-redeemed-large.png");
		// the rows one under another, the confirmation number's on the screen, then Done
		final View confirmation = drawer.getCurrentContentFragment().getView();
		final ViewGroup rows = confirmation.findViewById(R.id.content_table);
		assertTrue(CardSignInTest.texts(rows), CardSignInTest.texts(rows).startsWith("Credit from (3333)\nEveryday Checking\nAmount to save\n$20.00\nConfirmation number\n"));
		assertTrue(rows.getChildAt(2).getGlobalVisibleRect(new Rect()));
		// the page's title, and under the rows the account with its bonus balance and the balance's caption, above the buttons
		final String shown = CardSignInTest.texts(confirmation);
		assertTrue(shown, shown.startsWith("Redeem as Cash\n") && shown.contains("\nEveryday Checking (...3333)\n$17.00\nCashback Bonus balance\n"));
		final Rect caption = new Rect();
		final Rect buttons = new Rect();
		assertTrue(confirmation.findViewById(R.id.single_acc_text).getGlobalVisibleRect(caption));
		confirmation.findViewById(R.id.actionButton).getGlobalVisibleRect(buttons);
		assertTrue(caption.height() > 0 && caption.bottom <= buttons.top);
		assertEquals("Done", ((TextView) confirmation.findViewById(R.id.actionLink)).getText().toString());
		assertTrue(confirmation.findViewById(R.id.actionLink).getGlobalVisibleRect(new Rect()));
	}

	/** On a large screen, with two accounts that earn it, the form checks the amount against its account's bonus. */
	@Test
	@Config(qualifiers = "w800dp-h1280dp")
	public void redeemAsCashFromOneOfTwoAccountsOnALargeScreen() throws Exception {
		server.bank().addAccount("jdoe", "checking", "Bills Checking", "1000555566667777", 50000);
		drawer = BankSignInTest.signInToDrawer(server, "jdoe", "Secret123");
		BankDrawerTest.tap(drawer, "Cashback Bonus");
		earningsShown();
		CardAccountScreensTest.touch(drawer, "Redeem");
		CardAccountScreensTest.touch(drawer, drawer.getString(R.string.redeem_as_cash));
		TrialDepositVerificationTest.waitFor(() -> drawer.findViewById(R.id.cbb_amout_edit) != null);
		((EditText) drawer.findViewById(R.id.cbb_amout_edit)).setText("20.00");
		drawer.findViewById(R.id.cbb_continue_button).performClick();
		TrialDepositVerificationTest.waitFor(() -> drawer.getCurrentContentFragment() instanceof RedeemAsCashConfirmationMasterFragment
				&& drawer.getCurrentContentFragment().getView() != null);
		final String shown = CardSignInTest.texts(drawer.getCurrentContentFragment().getView().findViewById(R.id.content_table));
		assertTrue(shown, shown.startsWith("Credit from (3333)\nEveryday Checking\nAmount to save\n$20.00\n"));
	}

	/** The account chosen on the redemption's form is the one redeemed from. */
	@Test
	public void redeemAsCashTakesTheAccountChosenOnTheForm() throws Exception {
		final String second = (String) server.bank().addAccount("jdoe", "checking", "Bills Checking", "1000555566667777", 50000).get("id");
		server.bank().addPosted("jdoe", second, LocalDate.now().minusMonths(1).withDayOfMonth(3).toString(), "Power Co", "bill pay", -100000);
		open();
		((CashBackBonusHeader) drawer.findViewById(R.id.cash_back_bonus_button)).getButtonAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		drawer.findViewById(R.id.cashback_checking).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// the form's second account, with $10.00 of bonus: $5.00 of it
		((Spinner) drawer.getCurrentContentFragment().getView().findViewById(R.id.cbb_acct_spinner)).setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) drawer.findViewById(R.id.cbb_amout_edit)).setText("5.00");
		drawer.findViewById(R.id.cbb_continue_button).performClick();
		TrialDepositVerificationTest.waitFor(() -> drawer.getCurrentContentFragment() instanceof RedeemAsCashConfirmationMasterFragment
				&& drawer.getCurrentContentFragment().getView() != null);
		final String shown = CardSignInTest.texts(drawer.getCurrentContentFragment().getView());
		assertTrue(shown, shown.contains("(7777)\nBills Checking\n") && shown.contains("$5.00"));
	}

	@Test
	public void transferToACardLowersTheBonusBalance() throws Exception {
		server.bankCashback().addCreditCard("jdoe", "Discover it", "6011000011112222");
		open();
		((CashBackBonusHeader) drawer.findViewById(R.id.cash_back_bonus_button)).getButtonAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		transferRewards();
		final Spinner cards = drawer.findViewById(R.id.credit_to_acct_spinner);
		assertEquals(3, cards.getCount());
		cards.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		// more than the $37.00 earned: the code's message
		final EditText amount = drawer.findViewById(R.id.transfer_amout_edit);
		amount.setText("50.00");
		drawer.findViewById(R.id.cbb_continue_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AccountActivityTest.save(drawer, "target/bank-cashback-transfer.png");
		assertEquals(drawer.getString(R.string.cbb_maxerror), ((TextView) drawer.findViewById(R.id.error_text)).getText().toString());

		amount.setText("12.50");
		drawer.findViewById(R.id.cbb_continue_button).performClick();
		TrialDepositVerificationTest.waitFor(() -> drawer.getCurrentContentFragment() instanceof TransferRewardsConfirmationMasterFragment
				&& drawer.getCurrentContentFragment().getView() != null
				&& CardSignInTest.texts(drawer.getCurrentContentFragment().getView()).contains("$12.50"));
		shadowOf(Looper.getMainLooper()).idle();
		AccountActivityTest.save(drawer, "target/bank-cashback-transferred.png");
		assertTrue(CardSignInTest.texts(drawer.getCurrentContentFragment().getView()).contains("2222"));

		// Done, then the drawer's Cashback Bonus: the balance less what was transferred
		drawer.findViewById(R.id.actionLink).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		BankDrawerTest.tap(drawer, "Cashback Bonus");
		TrialDepositVerificationTest.waitFor(() -> drawer.findViewById(R.id.chart1) instanceof BarChart);
		assertEquals("$24.50", ((TextView) drawer.findViewById(R.id.balance_end_value)).getText().toString());
	}

	/** On a large screen, where the code's isTablet does not hold, rewards go to a card from the start to its confirmation. */
	@Test
	@Config(qualifiers = "w800dp-h1280dp")
	public void transferToACardOnALargeScreen() throws Exception {
		server.bankCashback().addCreditCard("jdoe", "Discover it", "6011000011112222");
		drawer = BankSignInTest.signInToDrawer(server, "jdoe", "Secret123");
		BankDrawerTest.tap(drawer, "Cashback Bonus");
		earningsShown();
		CardAccountScreensTest.touch(drawer, "Redeem");
		CardAccountScreensTest.touch(drawer, drawer.getString(R.string.transfer_rewards));
		TrialDepositVerificationTest.waitFor(() -> drawer.getCurrentContentFragment() instanceof TransferRewardsMasterFragment
				&& drawer.getCurrentContentFragment().getView() != null);
		// the form (layout-large: the views that the large screens' code reads): the account with its bonus, the card chosen, the amount
		final String form = CardSignInTest.texts(drawer.getCurrentContentFragment().getView());
		assertTrue(form, form.contains("From your Cashback Bonus\n$37.00\nEveryday Checking (...3333)\n"));
		((Spinner) drawer.findViewById(R.id.credit_to_spinner)).setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) drawer.findViewById(R.id.transfer_amout_edit)).setText("12.50");
		AccountActivityTest.save(drawer, "target/bank-cashback-transfer-large.png");
		CardAccountScreensTest.touch(drawer, "Transfer");
		TrialDepositVerificationTest.waitFor(() -> drawer.getCurrentContentFragment() instanceof TransferRewardsConfirmationMasterFragment
				&& drawer.getCurrentContentFragment().getView() != null);
		shadowOf(Looper.getMainLooper()).idle();
		AccountActivityTest.save(drawer, "target/bank-cashback-transferred-large.png");
		final String confirmation = CardSignInTest.texts(drawer.getCurrentContentFragment().getView());
		// the page's title above its rows; no account dropdown that this page leaves empty
		assertTrue(confirmation, confirmation.startsWith("Transfer Rewards\nCredit from (3333)\nEveryday Checking\nCredit to\nCard ending in 2222\nAmount\n$12.50\nConfirmation number\n"));
		assertTrue(!drawer.getCurrentContentFragment().getView().findViewById(R.id.cbb_acct_spinner).isShown());
		// nor the bonus balance's caption, as the page shows no balance
		assertEquals(0, drawer.getCurrentContentFragment().getView().findViewById(R.id.single_acc_text).getHeight());
	}

	/**
	 * The page's earnings chart on a large screen, once it stays: the page asks for its earnings as it opens and again
	 * as its account list selects its account, and each answer draws the chart anew over the tab shown.
	 */
	private void earningsShown() throws Exception {
		View chart = null;
		for (int still = 0, i = 0; still < 40 && i < 800; still++, i++) {
			final View page = drawer.findViewById(R.id.relative_layout_base);
			final View now = page == null ? null : page.findViewById(R.id.chart1);
			if (!(now instanceof BarChart) || now != chart) {
				chart = now;
				still = 0;
			}
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Redeem's Transfer rewards: the customer's cards (creditcards), then the form. */
	private void transferRewards() throws Exception {
		drawer.findViewById(R.id.rewards_transfer).performClick();
		TrialDepositVerificationTest.waitFor(() -> drawer.getCurrentContentFragment() instanceof TransferRewardsMasterFragment
				&& drawer.findViewById(R.id.credit_to_acct_spinner) != null);
	}

	@Test
	public void transferTakesTheRewardsAccountChosenOnThePage() throws Exception {
		final String second = (String) server.bank().addAccount("jdoe", "checking", "Bills Checking", "1000555566667777", 50000).get("id");
		server.bank().addPosted("jdoe", second, LocalDate.now().minusMonths(1).withDayOfMonth(3).toString(), "Power Co", "bill pay", -100000);
		// with two accounts that earn it, the page starts on the account last opened
		drawer = BankSignInTest.signInToDrawer(server, "jdoe", "Secret123");
		AccountActivityTest.openAccount(drawer, "Everyday Checking");
		cashbackBonus();
		((CashBackBonusHeader) drawer.findViewById(R.id.cash_back_bonus_button)).getButtonAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// the page's second account, then Transfer rewards: the form takes it, with its bonus
		((Spinner) drawer.findViewById(R.id.cbb_acct_spinner)).setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		transferRewards();
		AccountActivityTest.save(drawer, "target/bank-cashback-transfer-second.png");
		final Spinner accounts = drawer.getCurrentContentFragment().getView().findViewById(R.id.cbb_acct_spinner);
		assertEquals("Bills Checking", ((Account) accounts.getSelectedItem()).nickname);
		// one percent of $1,000.00 by bill pay
		assertTrue(CardSignInTest.texts(accounts), CardSignInTest.texts(accounts).contains("$10.00"));
	}

	/** The redeem account drop-down, made on its context, shows each account's nickname. */
	@Test
	public void redeemAccountDropDownShowsTheAccountsNickname() {
		final Account account = new Account();
		account.nickname = "Everyday Checking";
		final RedeemCashAdapter adapter = new RedeemCashAdapter(RuntimeEnvironment.getApplication(),
				android.R.layout.simple_spinner_item) { };
		adapter.add(account);
		final View row = adapter.getDropDownView(0, null, new ListView(RuntimeEnvironment.getApplication()));
		assertEquals("Everyday Checking",
				((TextView) row.findViewById(R.id.redeem_dropdown_item_subtitle_value)).getText().toString());
	}
}
