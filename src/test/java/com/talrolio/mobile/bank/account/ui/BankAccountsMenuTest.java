package com.talrolio.mobile.bank.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.debitcard.ChangeCardPinFragmentNew;
import com.talrolio.mobile.bank.debitcard.uni.DebitCardMasterFragment;
import com.talrolio.mobile.bank.login.BankSignInTest;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.navigation.BankDrawerTest;
import com.talrolio.mobile.bank.statements.uni.ui.StatementsMonthFragment;
import com.talrolio.mobile.bank.statements.uni.ui.StatementsYearFragment;
import com.talrolio.mobile.bank.statements.uni.ui.TaxDocumentPDF;
import com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal;
import com.talrolio.mobile.bank.ui.modals.BankSimpleContentModal;
import com.talrolio.mobile.bank.verifytrialdeposit.ui.TrialDepositVerificationTest;
import com.talrolio.mobile.card.account.CardAccountScreensTest;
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

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;

/**
 * The drawer's Accounts items, from the bank sign-in, against the bank's stand-in: the account
 * summary, a posted check deposit's images and hold, the statements by year and month and a
 * statement's PDF, the debit card (verified, activated, its PIN changed), opening an account.
 * mvn -q -o test -Dtest=BankAccountsMenuTest
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BankAccountsMenuTest {

	private CardBankServer server;

	private String checking;

	private String loan;

	private BankDrawerActivity drawer;

	@Before
	public void setUp() throws Exception {
		server = new CardBankServer().start();
		checking = BankSignInTest.addJane(server);
		loan = (String) server.bank().addAccount("jdoe", "loan", "Personal Loan", "7000555566667777", 850000).get("id");
	}

	@After
	public void tearDown() throws Exception {
		BankSignInTest.stop(server);
	}

	/** Signs in and opens the drawer's item under Accounts. */
	private void open(final String item) throws Exception {
		drawer = BankDrawerTest.open(server, "Accounts", item);
	}

	@Test
	public void accountSummaryOpensTheFirstAccountsActivity() throws Exception {
		server.bank().addPosted("jdoe", checking, LocalDate.now().withDayOfMonth(1).toString(), "Payroll", "deposit", 250000);
		open("Account Summary");
		// the list is set before the bank's answer fills it: its rows come with the answer
		TrialDepositVerificationTest.waitFor(() -> drawer.getCurrentContentFragment() instanceof BankAccountActivityTable
				&& ((BankAccountActivityTable) drawer.getCurrentContentFragment()).getPostedListView().getAdapter() != null
				&& ((BankAccountActivityTable) drawer.getCurrentContentFragment()).getPostedListView().getCount()
						> ((BankAccountActivityTable) drawer.getCurrentContentFragment()).getPostedListView().getHeaderViewsCount()
						+ ((BankAccountActivityTable) drawer.getCurrentContentFragment()).getPostedListView().getFooterViewsCount());
		final ListView posted = ((BankAccountActivityTable) drawer.getCurrentContentFragment()).getPostedListView();
		AccountActivityTest.save(drawer, "target/bank-account-summary.png");
		final View payroll = posted.getAdapter().getView(1, null, posted);
		assertEquals("Payroll", ((TextView) payroll.findViewById(R.id.description)).getText().toString());
		assertEquals("$2,500.00", ((TextView) payroll.findViewById(R.id.amount)).getText().toString());
	}

	/**
	 * On a large screen, where the code's isTablet does not hold, Home shows the first account's activity beside the
	 * accounts, that account's row expanded with its amounts; the loan touched shows its own activity and its row.
	 */
	@Test
	@Config(qualifiers = "w800dp-h1280dp")
	public void homeOnALargeScreenShowsTheActivityOfTheAccountTouched() throws Exception {
		server.bank().addPosted("jdoe", checking, LocalDate.now().withDayOfMonth(1).toString(), "Payroll", "deposit", 250000);
		server.bank().addPosted("jdoe", loan, LocalDate.now().withDayOfMonth(1).toString(), "Loan payment received", "deposit", 25000);
		// from another screen of the drawer, once it shows
		open("Account Numbers");
		TrialDepositVerificationTest.waitFor(() -> CardSignInTest.texts(drawer.getWindow().getDecorView()).contains("031100649"));
		BankDrawerTest.tap(drawer, "Home");
		TrialDepositVerificationTest.waitFor(() -> CardSignInTest.texts(drawer.getWindow().getDecorView()).contains("Payroll"));
		final ListView accounts = drawer.findViewById(R.id.account_list);
		final BankAccountActivityTableTablet activity = (BankAccountActivityTableTablet) drawer.getCurrentContentFragment();
		// the accounts beside the activity, which keeps most of the screen
		final int[] at = new int[2];
		activity.getPostedListView().getLocationInWindow(at);
		assertTrue(accounts.isShown() && accounts.getRight() <= at[0]);
		assertTrue(activity.getPostedListView().getHeight() > drawer.getWindow().getDecorView().getHeight() / 2);
		assertTrue(CardSignInTest.texts(accounts), CardSignInTest.texts(accounts).startsWith(
				"Everyday Checking (3333)\nCurrent balance\n$1,520.45\nAvailable balance\n$1,520.45\nCashback Bonus\n$0.00\nView details\n+\n"
				+ "$8,500.00\nPersonal Loan (7777)\n"));

		CardAccountScreensTest.touch(drawer, "Personal Loan (7777)");
		TrialDepositVerificationTest.waitFor(() -> CardSignInTest.texts(activity.getPostedListView()).contains("Loan payment received"));
		AccountActivityTest.save(drawer, "target/bank-home-large-loan.png");
		assertTrue(!CardSignInTest.texts(activity.getPostedListView()).contains("Payroll"));
		// the loan's row names the account shown, with its amounts; the checking account's is one line again
		assertTrue(CardSignInTest.texts(accounts), CardSignInTest.texts(accounts).startsWith(
				"$1,520.45\nEveryday Checking (3333)\nPersonal Loan (7777)\nCurrent balance\n$8,500.00\nTotal due\n"));
	}

	/** On a large screen, View details touched on the account shown opens that row's own numbers, with savings listed below it. */
	@Test
	@Config(qualifiers = "w800dp-h1280dp")
	public void viewDetailsOnALargeScreenShowsTheNumbersInTheRowTouched() throws Exception {
		server.bank().addAccount("jdoe", "savings", "Online Savings", "2000444455556666", 1000000);
		open("Account Numbers");
		TrialDepositVerificationTest.waitFor(() -> CardSignInTest.texts(drawer.getWindow().getDecorView()).contains("031100649"));
		BankDrawerTest.tap(drawer, "Home");
		TrialDepositVerificationTest.waitFor(() -> CardSignInTest.texts(drawer.getWindow().getDecorView()).contains("View details"));
		final ListView accounts = drawer.findViewById(R.id.account_list);
		CardAccountScreensTest.touch(drawer, "View details");
		assertTrue(CardSignInTest.texts(accounts), CardSignInTest.texts(accounts).contains("View details\n-\n"
				+ "Routing number\n031100649\nAccount number\n1000111122223333\n"));
	}

	@Test
	public void checkDepositShowsItsImagesAndItsHold() throws Exception {
		final LocalDate yesterday = LocalDate.now().minusDays(1);
		server.bankAccounts().addCheckDeposit("jdoe", checking, yesterday.toString(), "Check deposit", 120000, 20000);
		drawer = BankSignInTest.signInToDrawer(server, "jdoe", "Secret123");
		final BankAccountActivityTableTablet activity = AccountActivityTest.openAccount(drawer, "Everyday Checking");
		TrialDepositVerificationTest.waitFor(() -> activity.getPostedListView().getAdapter() != null);
		final ListView posted = activity.getPostedListView();
		posted.getAdapter().getView(1, null, posted).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AccountActivityTest.save(drawer, "target/bank-check-deposit.png");

		// its two sides from the stand-in, each a picture
		posted.getAdapter().getView(1, null, posted).findViewById(R.id.account_view_check_button).performClick();
		TrialDepositVerificationTest.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		final Dialog checks = ShadowDialog.getLatestDialog();
		saveDialog(checks, "target/bank-check-images.png");
		assertEquals("Check Images", ((TextView) checks.findViewById(R.id.view_modal_title)).getText().toString());
		final ViewGroup images = checks.findViewById(R.id.view_check_layout);
		assertEquals(2, images.getChildCount());
		assertEquals(600, ((BitmapDrawable) ((ImageView) images.getChildAt(0)).getDrawable()).getBitmap().getWidth());
		checks.findViewById(R.id.closeButton).performClick();

		// $200.00 available at once, the rest two days later
		posted.getAdapter().getView(1, null, posted).findViewById(R.id.account_view_details_button).performClick();
		final Dialog hold = ShadowDialog.getLatestDialog();
		saveDialog(hold, "target/bank-check-hold.png");
		assertEquals("$1,200.00", ((TextView) hold.findViewById(R.id.total_deposit_amount)).getText().toString());
		final ViewGroup parts = (ViewGroup) ((ViewGroup) hold.findViewById(R.id.layout_float_items)).getChildAt(1);
		assertEquals("$1,000.00", ((TextView) parts.getChildAt(0).findViewById(R.id.available_value)).getText().toString());
		assertEquals("Available on " + BankListAdapterTablet.formatDate(yesterday.plusDays(2).toString()),
				((TextView) parts.getChildAt(0).findViewById(R.id.available_label)).getText().toString());
		assertEquals("$200.00", ((TextView) parts.getChildAt(1).findViewById(R.id.available_value)).getText().toString());
	}

	@Test
	public void statementsByYearAndMonthOpenTheStatementsPdf() throws Exception {
		server.bank().addPosted("jdoe", checking, "2024-11-05", "Payroll", "deposit", 250000);
		server.bank().addPosted("jdoe", checking, "2024-12-05", "Corner Grocery", "debit", -4500);
		server.bank().addPosted("jdoe", checking, "2025-01-05", "City Water", "bill pay", -8000);
		open("Statements");
		final GridView accounts = drawer.findViewById(R.id.gridView1);
		shadowOf(Looper.getMainLooper()).idle();
		// the loan beside it dims its own folder, not the checking account's
		assertEquals(255, accounts.getChildAt(0).findViewById(R.id.folder_layout).getBackground().getAlpha());
		// the loan has no statements: its tap does nothing
		accounts.getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(accounts, drawer.findViewById(R.id.gridView1));
		accounts.getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		drawer.findViewById(R.id.statements_cell).performClick();
		TrialDepositVerificationTest.waitFor(() -> drawer.getCurrentContentFragment() instanceof StatementsYearFragment);
		shadowOf(Looper.getMainLooper()).idle();
		AccountActivityTest.save(drawer, "target/bank-statements-years.png");
		final GridView years = drawer.getCurrentContentFragment().getView().findViewById(R.id.gridView1);
		assertEquals(3, years.getCount());
		assertEquals("2024", text(years.getChildAt(2), R.id.account_text));

		years.getChildAt(2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(drawer.getCurrentContentFragment() instanceof StatementsMonthFragment);
		final GridView months = drawer.getCurrentContentFragment().getView().findViewById(R.id.gridView1);
		assertEquals(2, months.getCount());
		assertEquals("December", text(months.getChildAt(0), R.id.account_text));

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		months.getChildAt(0).performClick();
		TrialDepositVerificationTest.waitFor(() -> drawer.getCurrentContentFragment() instanceof TaxDocumentPDF);
		final String pdf = new String(Files.readAllBytes(new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_DOWNLOADS), "December2024.pdf").toPath()), StandardCharsets.ISO_8859_1);
		assertTrue(pdf, pdf.contains("Everyday Checking December 2024: deposits $0.00, withdrawals $45.00, closing balance $1,600.45"));
	}

	@Test
	public void debitCardIsVerifiedActivatedAndGetsANewPin() throws Exception {
		final String card = (String) server.bankAccounts().addDebitCard("jdoe", checking, "6011000011112222", "4321").get("id");
		open("Debit Card");
		verify("6011000011112222");
		AccountActivityTest.save(drawer, "target/bank-debit-card.png");
		assertEquals(View.VISIBLE, drawer.findViewById(R.id.activate_card_carat).getVisibility());
		drawer.findViewById(R.id.activate_card_textview).performClick();
		TrialDepositVerificationTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof BankCustomTwoButtonModal);
		final BankCustomTwoButtonModal activated = (BankCustomTwoButtonModal) ShadowDialog.getLatestDialog();
		saveDialog(activated, "target/bank-debit-card-activated.png");
		assertEquals("Your debit card is active and ready to use.", activated.getContentTextView().getText().toString());
		assertEquals("ACTIVATED", server.bankAccounts().debitCard(card)[1]);
		activated.dismiss();

		// the active card's PIN: the two PINs must match
		verify("6011000011112222");
		drawer.findViewById(R.id.change_card_pin_textview).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		final View pin = drawer.getCurrentContentFragment().getView();
		assertTrue(drawer.getCurrentContentFragment() instanceof ChangeCardPinFragmentNew);
		type(pin, "5678", "5679");
		AccountActivityTest.save(drawer, "target/bank-debit-card-pin.png");
		assertEquals("The PINs you entered do not match.", text(pin, R.id.bank_confirm_password_field_error));
		type(pin, "5678", "5678");
		TrialDepositVerificationTest.waitFor(() -> drawer.getCurrentContentFragment() instanceof DebitCardMasterFragment);
		assertEquals("5678", server.bankAccounts().debitCard(card)[0]);
	}

	/** Enters the card's number on the debit card screen, as the keyboard's Next sends it. */
	private void verify(final String number) throws Exception {
		final EditText field = drawer.findViewById(R.id.bank_debit_card_full_field);
		field.requestFocus();
		field.setText(number);
		field.onEditorAction(EditorInfo.IME_ACTION_NEXT);
		TrialDepositVerificationTest.waitFor(() -> drawer.findViewById(R.id.activate_card_carat).getVisibility() == View.VISIBLE);
	}

	/** Types the new PIN and its confirmation, digit by digit, and asks for the change. */
	private static void type(final View screen, final String pin, final String again) {
		final int[] first = { R.id.newpasscode01, R.id.newpasscode02, R.id.newpasscode03, R.id.newpasscode04 };
		final int[] second = { R.id.confirmpasscode01, R.id.confirmpasscode02, R.id.confirmpasscode03, R.id.confirmpasscode04 };
		for (int i = 0; i < 4; i++) {
			((EditText) screen.findViewById(first[i])).setText(pin.substring(i, i + 1));
			((EditText) screen.findViewById(second[i])).setText(again.substring(i, i + 1));
		}
		screen.findViewById(R.id.debit_Change_pin_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void openAnAccountLeavesForItsPage() throws Exception {
		open("Open an Account");
		final BankSimpleContentModal leaving = (BankSimpleContentModal) ShadowDialog.getLatestDialog();
		saveDialog(leaving, "target/bank-open-account.png");
		assertEquals("Leaving the App", ((TextView) leaving.findViewById(R.id.modal_alert_title)).getText().toString());
		leaving.getButton().performClick();
		final Intent page = shadowOf(drawer).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("https://bank.invalid/open-account.html", page.getDataString());
	}

	private static String text(final View view, final int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Saves the dialog's window, laid out at the screen's width. */
	public static void saveDialog(final Dialog dialog, final String file) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		final View root = dialog.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
		root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
		final Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream(file)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
