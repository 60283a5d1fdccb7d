package com.talrolio.mobile.bank.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.talrolio.mobile.card.account.CardAccountScreensTest;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.account.ui.AccountActivityTest;
import com.talrolio.mobile.bank.account.ui.BankAccountSummaryFragment;
import com.talrolio.mobile.bank.common.uni.BankBaseMasterFragment;
import com.talrolio.mobile.bank.login.BankSignInTest;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.navigation.BankDrawerTest;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.transfer.ui.uni.BankTransferConfirmationFragment;
import com.talrolio.mobile.bank.ui.modals.BankSimpleContentModal;
import com.talrolio.mobile.bank.util.BankStringFormatter;
import com.talrolio.mobile.card.payment.CardPaymentsTest;
import com.talrolio.mobile.bank.verifytrialdeposit.ui.TrialDepositVerificationTest;
import com.talrolio.mobile.common.DiscoverModalManager;
import com.talrolio.mobile.common.login.CardSignInTest;
import com.talrolio.mobile.server.CardBankServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.LocalDate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The drawer's Transfer Money items, from the bank sign-in, against the bank's stand-in: a
 * transfer scheduled (its mistakes shown on the form), reviewed and confirmed.
 * mvn -q -o test -Dtest=BankTransfersTest
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BankTransfersTest {

	private CardBankServer server;

	private BankDrawerActivity drawer;

	private String checking;

	private String savings;

	@Before
	public void setUp() throws Exception {
		server = new CardBankServer().start();
		checking = BankSignInTest.addJane(server);
		savings = (String) server.bank().addAccount("jdoe", "savings", "Online Savings", "2000444455556666", 1000000).get("id");
	}

	@After
	public void tearDown() throws Exception {
		BankSignInTest.stop(server);
	}

	@Test
	public void transferDatedTodayMovesTheMoney() throws Exception {
		drawer = BankSignInTest.signInToDrawer(server, "jdoe", "Secret123");
		BankDrawerTest.tap(drawer, "Transfer Money");
		BankDrawerTest.tap(drawer, "Schedule a Transfer");
		View form = form();
		tapRow(form, R.id.transfer_from_account);
		pick("Everyday Checking");
		tapRow(form(), R.id.transfer_to_Account);
		pick("Online Savings");
		form = form();
		// between the customer's own accounts: once, today
		assertEquals(BankStringFormatter.formatDate(LocalDate.now().toString()), text(form, R.id.middle_label));
		// no amount: the form's message; more than checking has: the server's, under the amount
		CardAccountScreensTest.touch(drawer, "Continue");
		final EditText amount = (EditText) form.findViewById(R.id.amount_edit);
		// the amount's row: its field and its error
		final View row = (View) amount.getParent().getParent();
		assertEquals("Invalid entry", text(row, R.id.error_label));
		amount.setText("2000.00");
		form.findViewById(R.id.actionButton).performClick();
		TrialDepositVerificationTest.waitFor(() -> text(row, R.id.error_label).contains("available balance"));
		AccountActivityTest.save(drawer, "target/bank-transfer-form.png");
		assertEquals("The amount is more than the available balance of $1,520.45.", text(row, R.id.error_label));
		amount.setText("250.00");
		form.findViewById(R.id.actionButton).performClick();
		// the review, then its submit schedules the transfer
		TrialDepositVerificationTest.waitFor(() -> drawer.getCurrentContentFragment() instanceof BankTransferConfirmationFragment);
		View screen = drawer.getCurrentContentFragment().getView();
		assertEquals("$250.00", text(screen, R.id.transfer_confirm_amount));
		assertEquals(View.GONE, screen.findViewById(R.id.transfer_confirm_number).getVisibility());
		screen.findViewById(R.id.transfer_confirm_submit).performClick();
		TrialDepositVerificationTest.waitFor(() -> drawer.getCurrentContentFragment().getArguments().getSerializable("item") != null);
		screen = drawer.getCurrentContentFragment().getView();
		AccountActivityTest.save(drawer, "target/bank-transfer-confirmation.png");
		assertEquals("Your transfer is scheduled.", text(screen, R.id.transfer_confirm_message));
		assertEquals("Online Savings (6666)", text(screen, R.id.transfer_confirm_to));
		assertEquals(8, text(screen, R.id.transfer_confirm_number).length());
		// the money moved: both balances on the summary
		BankDrawerTest.tap(drawer, "Accounts");
		BankDrawerTest.tap(drawer, "Account Summary");
		TrialDepositVerificationTest.waitFor(() -> drawer.getCurrentContentFragment() instanceof BankAccountSummaryFragment);
		assertEquals("$1,270.45", BankAccountSummaryFragment.accountSummaryItems.get(0).balance.formatted);
		assertEquals("$10,250.00", BankAccountSummaryFragment.accountSummaryItems.get(1).balance.formatted);
	}

	/** Ten thousand dollars, within the form's limit of $999,999.99, go on to the review. */
	@Test
	public void transferOfTenThousandDollarsIsReviewed() throws Exception {
		drawer = BankSignInTest.signInToDrawer(server, "jdoe", "Secret123");
		BankDrawerTest.tap(drawer, "Transfer Money");
		BankDrawerTest.tap(drawer, "Schedule a Transfer");
		tapRow(form(), R.id.transfer_from_account);
		pick("Online Savings");
		tapRow(form(), R.id.transfer_to_Account);
		pick("Everyday Checking");
		final View form = form();
		((EditText) form.findViewById(R.id.amount_edit)).setText("10000.00");
		form.findViewById(R.id.actionButton).performClick();
		TrialDepositVerificationTest.waitFor(() -> drawer.getCurrentContentFragment() instanceof BankTransferConfirmationFragment);
		assertEquals("$10,000.00", text(drawer.getCurrentContentFragment().getView(), R.id.transfer_confirm_amount));
	}

	/** On a large screen, where the code's isTablet does not hold, the form's rows stand one under another above Continue. */
	@Test
	@Config(qualifiers = "w800dp-h1280dp")
	public void transferFormShowsOnALargeScreen() throws Exception {
		server.bankTransfers().addExternalAccount("jdoe", "Credit Union Savings", "4000777788889999", 500000);
		drawer = BankSignInTest.signInToDrawer(server, "jdoe", "Secret123");
		BankDrawerTest.tap(drawer, "Transfer Money");
		BankDrawerTest.tap(drawer, "Schedule a Transfer");
		TrialDepositVerificationTest.waitFor(() -> left() != null && left().getView() != null
				&& left().getView().findViewById(R.id.actionButton) != null);
		shadowOf(Looper.getMainLooper()).idle();
		AccountActivityTest.save(drawer, "target/bank-transfer-form-large.png");
		final ViewGroup rows = left().getView().findViewById(R.id.content_table);
		assertTrue(rows.getChildAt(1).getTop() > rows.getChildAt(0).getTop());
		assertEquals("Continue", ((TextView) left().getView().findViewById(R.id.actionButton)).getText().toString());
		assertTrue(left().getView().findViewById(R.id.actionButton).getGlobalVisibleRect(new android.graphics.Rect()));
		// from an account outside the bank the date is chosen: Send on's words touched open the calendar
		chooseAccount(0, "Credit Union Savings");
		chooseAccount(1, "Everyday Checking");
		final LocalDate tomorrow = LocalDate.now().plusDays(1);
		CardAccountScreensTest.touch(drawer, drawer.getString(R.string.select_a_date));
		choose(tomorrow);
		AccountActivityTest.save(drawer, "target/bank-transfer-form-large-date.png");
		final String form = CardSignInTest.texts(left().getView());
		assertTrue(form, form.contains("Send on\n" + BankStringFormatter.formatDate(tomorrow.toString()) + "\n"));
	}

	private static String text(final View view, final int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void reviewTransfersDeletesOneAndTheNextOfASeries() throws Exception {
		final LocalDate inAWeek = LocalDate.now().plusDays(7);
		server.bank().addScheduled("jdoe", "transfer", checking, savings, 5000, inAWeek.toString(), "one_time_transfer");
		server.bank().addScheduled("jdoe", "transfer", savings, checking, 12500, inAWeek.toString(), "monthly");
		drawer = BankSignInTest.signInToDrawer(server, "jdoe", "Secret123");
		BankDrawerTest.tap(drawer, "Transfer Money");
		BankDrawerTest.tap(drawer, "Review Transfers");
		TrialDepositVerificationTest.waitFor(() -> left() != null && left().getView() != null
				&& ((ListView) left().getView().findViewById(R.id.review_transfers_list)).getCount() == 2);
		final ListView list = (ListView) left().getView().findViewById(R.id.review_transfers_list);
		AccountActivityTest.save(drawer, "target/bank-review-transfers.png");
		assertEquals("$50.00", text(list.getAdapter().getView(0, null, list), R.id.review_transfer_amount));
		// the one-time transfer, deleted once confirmed
		list.performItemClick(null, 0, 0);
		((BankSimpleContentModal) DiscoverModalManager.getActiveModal()).getBottomView().getButton().performClick();
		TrialDepositVerificationTest.waitFor(() -> list.getCount() == 1);
		// the series' next transfer skipped: it goes on a month later
		list.performItemClick(null, 0, 0);
		((BankSimpleContentModal) DiscoverModalManager.getActiveModal()).getBottomView().getButton().performClick();
		final String next = BankStringFormatter.formatDate(inAWeek.plusMonths(1).toString());
		TrialDepositVerificationTest.waitFor(() -> text(list.getAdapter().getView(0, null, list), R.id.review_transfer_details).startsWith(next));
		AccountActivityTest.save(drawer, "target/bank-review-transfers-after.png");
		assertEquals(1, list.getCount());
		assertEquals(next + ", Monthly, from Online Savings (6666)", text(list.getAdapter().getView(0, null, list), R.id.review_transfer_details));
	}

	@Test
	public void monthlyTransferFromAnAccountOutsideTheBank() throws Exception {
		server.bankTransfers().addExternalAccount("jdoe", "Credit Union Savings", "4000777788889999", 500000);
		drawer = BankSignInTest.signInToDrawer(server, "jdoe", "Secret123");
		BankDrawerTest.tap(drawer, "Transfer Money");
		BankDrawerTest.tap(drawer, "Schedule a Transfer");
		tapRow(form(), R.id.transfer_from_account);
		// offered once: among the accounts outside the bank, not again among the customer's own
		assertEquals(1, offered("Credit Union Savings"));
		pick("Credit Union Savings");
		tapRow(form(), R.id.transfer_to_Account);
		pick("Everyday Checking");
		// with an account outside the bank the form offers the frequencies and the calendar
		tapRow(form(), R.id.payment_acct_txtspinner);
		pick("Monthly");
		final View form = form();
		assertEquals("Monthly", text(form, R.id.payment_acct_txtspinner));
		final LocalDate tomorrow = LocalDate.now().plusDays(1);
		tapRow(form, R.id.middle_label);
		choose(tomorrow);
		assertEquals(BankStringFormatter.formatDate(tomorrow.toString()), text(form, R.id.middle_label));
		// the calendar closed with the back key, Send on's row opens it again
		((DialogFragment) drawer.getSupportFragmentManager().findFragmentByTag("CALDROID_DIALOG_FRAGMENT")).getDialog().onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		tapRow(form, R.id.middle_label);
		TrialDepositVerificationTest.waitFor(() -> drawer.getSupportFragmentManager().findFragmentByTag("CALDROID_DIALOG_FRAGMENT") != null);
		((EditText) form.findViewById(R.id.amount_edit)).setText("75.00");
		form.findViewById(R.id.actionButton).performClick();
		TrialDepositVerificationTest.waitFor(() -> drawer.getCurrentContentFragment() instanceof BankTransferConfirmationFragment);
		drawer.getCurrentContentFragment().getView().findViewById(R.id.transfer_confirm_submit).performClick();
		TrialDepositVerificationTest.waitFor(() -> drawer.getCurrentContentFragment().getArguments().getSerializable("item") != null);
		final View screen = drawer.getCurrentContentFragment().getView();
		AccountActivityTest.save(drawer, "target/bank-transfer-monthly.png");
		assertEquals("Monthly", text(screen, R.id.transfer_confirm_frequency));
		assertEquals(BankStringFormatter.formatDate(tomorrow.toString()), text(screen, R.id.transfer_confirm_date));
		// nothing moves before its date: it waits among the scheduled transfers
		assertEquals("$1,520.45", BankAccountSummaryFragment.accountSummaryItems.get(0).balance.formatted);
		screen.findViewById(R.id.transfer_confirm_review).performClick();
		TrialDepositVerificationTest.waitFor(() -> left() != null && left().getView() != null
				&& ((ListView) left().getView().findViewById(R.id.review_transfers_list)).getCount() == 1);
		final ListView scheduled = (ListView) left().getView().findViewById(R.id.review_transfers_list);
		assertEquals("$75.00", text(scheduled.getAdapter().getView(0, null, scheduled), R.id.review_transfer_amount));
	}

	/** Chooses the account by its name in the large screens' form's account list at that place (0 From, 1 To). */
	private void chooseAccount(final int place, final String nickname) {
		final ArrayList<View> lists = new ArrayList<View>();
		for (final ArrayDeque<View> views = new ArrayDeque<View>(Collections.singleton(left().getView())); !views.isEmpty();) {
			final View view = views.removeFirst();
			if (view.getId() == R.id.payment_acct_spinner) {
				lists.add(view);
			}
			for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
				views.add(((ViewGroup) view).getChildAt(i));
			}
		}
		final Spinner list = (Spinner) lists.get(place);
		for (int i = 0; i < list.getCount(); i++) {
			if (list.getItemAtPosition(i) instanceof Account && nickname.equals(((Account) list.getItemAtPosition(i)).nickname)) {
				list.setSelection(i);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no " + nickname);
	}

	/** The schedule transfer form, once shown. */
	private View form() throws Exception {
		TrialDepositVerificationTest.waitFor(() -> left() != null && left().getView() != null
				&& left().getView().findViewById(R.id.transfer_from_account) != null);
		return left().getView();
	}

	private Fragment left() {
		final Fragment shown = drawer.getCurrentContentFragment();
		return shown instanceof BankBaseMasterFragment ? ((BankBaseMasterFragment) shown).getLeftFragment() : shown;
	}

	/** Taps the form's row that holds the label. */
	private static void tapRow(final View form, final int label) {
		View row = form.findViewById(label);
		while (!row.hasOnClickListeners()) {
			row = (View) row.getParent();
		}
		row.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** How many rows of the list shown start with the text. */
	private int offered(final String text) throws Exception {
		TrialDepositVerificationTest.waitFor(() -> list() != null);
		int rows = 0;
		for (int i = 0; i < list().getCount(); i++) {
			rows += list().getItemAtPosition(i).toString().startsWith(text) ? 1 : 0;
		}
		return rows;
	}

	/** Taps the row of the list shown that starts with the text. */
	private void pick(final String text) throws Exception {
		TrialDepositVerificationTest.waitFor(() -> list() != null);
		final ListView list = list();
		for (int i = 0; i < list.getCount(); i++) {
			if (list.getItemAtPosition(i).toString().startsWith(text)) {
				list.performItemClick(null, i, i);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no " + text);
	}

	/** The list of the screen shown (the frequency picker is a list fragment of its own). */
	private ListView list() {
		final java.util.List<Fragment> fragments = drawer.getSupportFragmentManager().getFragments();
		final Fragment shown = left() != null || fragments.isEmpty() ? left() : fragments.get(fragments.size() - 1);
		return shown == null || shown.getView() == null ? null : find(shown.getView(), ListView.class);
	}

	private static <T> T find(final View view, final Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			final T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Taps the date in the send-on calendar (turning to its month). */
	private void choose(final LocalDate date) throws Exception {
		TrialDepositVerificationTest.waitFor(() -> drawer.getSupportFragmentManager().findFragmentByTag("CALDROID_DIALOG_FRAGMENT") != null);
		final Dialog calendar = ((DialogFragment) drawer.getSupportFragmentManager().findFragmentByTag("CALDROID_DIALOG_FRAGMENT")).getDialog();
		CardPaymentsTest.tapDay(calendar, date);
	}
}
