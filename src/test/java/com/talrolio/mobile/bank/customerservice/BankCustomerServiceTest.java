package com.talrolio.mobile.bank.customerservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.talrolio.mobile.card.account.CardAccountScreensTest;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.account.ui.AccountActivityTest;
import com.talrolio.mobile.bank.account.ui.BankAccountSummaryFragment;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.help.FAQListItem;
import com.talrolio.mobile.bank.login.BankSignInTest;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.navigation.BankDrawerTest;
import com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal;
import com.talrolio.mobile.bank.verifytrialdeposit.ui.TrialDepositVerificationTest;
import com.talrolio.mobile.server.CardBankServer;
import com.talrolio.mobile.smc.SMCComposeEditText;
import com.talrolio.mobile.smc.uni.ComposeNewMessageLandingFragment;
import com.talrolio.mobile.smc.uni.SMCMasterFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The drawer's Customer Service items, from the bank sign-in, against the bank's stand-in: Contact
 * Us and the FAQ, and the secure messages (a reply left through the menu, asked first, and the messages opened again).
 * mvn -q -o test -Dtest=BankCustomerServiceTest
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BankCustomerServiceTest {

	private CardBankServer server;

	private BankDrawerActivity drawer;

	private java.util.Map<String, Object> savings;

	@Before
	public void setUp() throws Exception {
		server = new CardBankServer().start();
		BankSignInTest.addJane(server);
		savings = server.bank().addAccount("jdoe", "savings", "Online Savings", "2000444455556666", 1000000);
	}

	@After
	public void tearDown() throws Exception {
		BankSignInTest.stop(server);
	}

	/** Signs in and opens the drawer's item under Customer Service. */
	private void open(final String item) throws Exception {
		drawer = BankDrawerTest.open(server, "Customer Service", item);
	}

	@Test
	public void contactUsDialsTheBankAndTheFaqOpensAQuestion() throws Exception {
		open("Contact Us");
		AccountActivityTest.save(drawer, "target/bank-contact-us.png");
		final TextView number = drawer.findViewById(R.id.contact_bank_number);
		assertEquals(drawer.getString(R.string.bank_contact_us_bank_number), number.getText().toString());
		assertEquals(View.GONE, drawer.findViewById(R.id.contact_card).getVisibility());
		// the number is a link that dials it
		final URLSpan[] links = ((Spanned) number.getText()).getSpans(0, number.length(), URLSpan.class);
		assertEquals("tel:" + number.getText(), links[0].getURL());

		BankDrawerTest.tap(drawer, "Frequently Asked Questions");
		shadowOf(Looper.getMainLooper()).idle();
		final LinearLayout sections = drawer.findViewById(R.id.content_table);
		assertEquals("Security", ((TextView) sections.getChildAt(2)).getText().toString());
		sections.getChildAt(2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Security", ((TextView) drawer.findViewById(R.id.title)).getText().toString());
		final FAQListItem question = (FAQListItem) ((LinearLayout) drawer.findViewById(R.id.content_table)).getChildAt(0);
		question.findViewById(R.id.faq_item_title).performClick();
		assertTrue(question.isOpen());
		AccountActivityTest.save(drawer, "target/bank-faq.png");
	}

	@Test
	public void secureMessagesAreReadRepliedToAndDeleted() throws Exception {
		server.bank().addMessage("jdoe", "Your new debit card", "<p>Your new debit card is on its way.</p>");
		// sent in the noon hour
		server.bank().addMessage("jdoe", "Statement ready", "<p>Your December statement is ready.</p>")
				.put("messageDate", "2026-12-18T12:30:00+0000");
		open("Secure Messages");
		ListView inbox = inbox();
		AccountActivityTest.save(drawer, "target/bank-secure-messages.png");
		assertEquals(2, BankUser.instance().getUnreadMessageCount());
		assertEquals("Statement ready", ((TextView) inbox.getChildAt(0).findViewById(R.id.message_title)).getText().toString());

		// read: its body from its self link; its page counts it read, and so does the page beside it, which the pager builds too
		CardAccountScreensTest.touch(drawer, "Statement ready");
		TrialDepositVerificationTest.waitFor(() -> BankUser.instance().getIdToMessageMap().size() == 2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, BankUser.instance().getUnreadMessageCount());
		AccountActivityTest.save(drawer, "target/bank-secure-message-read.png");
		final View page = drawer.getCurrentContentFragment().getView();
		final WebView body = (WebView) ((ViewGroup) page.findViewById(R.id.webview_frame)).getChildAt(0);
		assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("Your December statement is ready."));
		assertEquals(java.time.format.DateTimeFormatter.ofPattern("h:mm a", java.util.Locale.US).format(
				java.time.Instant.parse("2026-12-18T12:30:00Z").atZone(java.time.ZoneId.systemDefault())),
				((TextView) page.findViewById(R.id.date_time)).getText().toString());

		// reply: an empty one shows the form's error, then it is sent
		page.findViewById(R.id.reply_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		final SMCComposeEditText reply = drawer.findViewById(R.id.compose_smc_edit_text);
		drawer.findViewById(R.id.send_button).performClick();
		assertTrue(reply.hasError());
		reply.setText("Thank you, I have it.");
		drawer.findViewById(R.id.send_button).performClick();
		final BankCustomTwoButtonModal sent = modal();
		// it names the customer's email, where the answer is told
		assertTrue(sent.getContentTextView().getText().toString().contains("jdoe@example.com"));
		sent.getOkButton().performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// its Go to Inbox closes it
		assertFalse(sent.isShowing());
		// "Message Sent" opened once; the reply once in Sent
		int sentModals = 0;
		for (final Dialog shown : ShadowDialog.getShownDialogs()) {
			sentModals += shown instanceof BankCustomTwoButtonModal ? 1 : 0;
		}
		assertEquals(1, sentModals);
		tab(1);
		inbox = inbox();
		// the reply and the list's last row
		assertEquals(2, inbox.getAdapter().getCount());
		AccountActivityTest.save(drawer, "target/bank-secure-message-reply-sent.png");
		assertEquals("RE: Statement ready", ((TextView) inbox.getChildAt(0).findViewById(R.id.message_title)).getText().toString());

		// delete
		tab(0);
		inbox = inbox();
		inbox.getChildAt(1).performClick();
		// it and the message beside it in the pager come before it is deleted
		TrialDepositVerificationTest.waitFor(() -> BankUser.instance().getIdToMessageMap().size() == 2);
		drawer.getCurrentContentFragment().getView().findViewById(R.id.delete_button).performClick();
		final Object message = drawer.getCurrentContentFragment();
		modal().getOkButton().performClick();
		// the stand-in's answer opens the messages again
		TrialDepositVerificationTest.waitFor(() -> drawer.getCurrentContentFragment() != message
				&& drawer.getCurrentContentFragment() instanceof SMCMasterFragment);
		// and the delete's answer has run, not left for the next sign-in's screen
		com.talrolio.mobile.bank.login.BankSignInTest.settle();
		inbox = inbox();
		assertEquals(2, inbox.getAdapter().getCount());
		assertEquals("Statement ready", ((TextView) inbox.getChildAt(0).findViewById(R.id.message_title)).getText().toString());
		// the stand-in has it no more: the next sign-in's inbox lists the one kept
		open("Secure Messages");
		assertEquals(2, inbox().getAdapter().getCount());

		// a reply typed: a menu item asks before it opens
		CardAccountScreensTest.touch(drawer, "Statement ready");
		TrialDepositVerificationTest.waitFor(() -> drawer.getCurrentContentFragment().getView().findViewById(R.id.reply_button) != null);
		drawer.getCurrentContentFragment().getView().findViewById(R.id.reply_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		((SMCComposeEditText) drawer.findViewById(R.id.compose_smc_edit_text)).setText("One more thing.");
		BankDrawerTest.leaveForm(drawer, "Home");
		TrialDepositVerificationTest.waitFor(() -> drawer.getCurrentContentFragment() instanceof BankAccountSummaryFragment);
		// the messages open again from the menu
		BankDrawerTest.tap(drawer, "Secure Messages");
		assertEquals(2, inbox().getAdapter().getCount());
		AccountActivityTest.save(drawer, "target/bank-secure-messages-again.png");
	}

	/** A message's statements link opens its own account's statements, not those of the page that the pager built last. */
	@Test
	public void secureMessagesStatementsLinkOpensItsOwnAccount() throws Exception {
		server.bank().addMessage("jdoe", "Savings rate", "<p>Your rate went up.</p>").put("account", savings);
		server.bank().addMessage("jdoe", "Checking fees", "<a href=\"/processachome?page=stmts\">Statements</a>");
		server.bank().addMessage("jdoe", "Savings statement", "<p>Your statement is ready.</p>").put("account", savings);
		open("Secure Messages");
		inbox();
		CardAccountScreensTest.touch(drawer, "Savings statement");
		TrialDepositVerificationTest.waitFor(() -> BankUser.instance().getIdToMessageMap().size() == 2);
		// the next page, Checking fees: the pager builds the one after it, Savings rate, which loads last
		drawer.findViewById(R.id.next_button).performClick();
		TrialDepositVerificationTest.waitFor(() -> BankUser.instance().getIdToMessageMap().size() == 3);
		shadowOf(Looper.getMainLooper()).idle();
		final android.support.v4.view.ViewPager pager = drawer.findViewById(R.id.view_pager);
		final View page = ((android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView();
		final WebView body = (WebView) ((ViewGroup) page.findViewById(R.id.webview_frame)).getChildAt(0);
		shadowOf(body).getWebViewClient().shouldOverrideUrlLoading(body, "https://bank.example/processachome?page=stmts");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Everyday Checking", ((com.talrolio.mobile.bank.services.account.Account) drawer.getCurrentContentFragment()
				.getArguments().getSerializable("acct-info")).nickname);
	}

	@Test
	public void aMessageIsComposedOnTheSmcFaqsSubjectsAndShowsInSent() throws Exception {
		server.bankMessages().addSmcFaqItem("10", "depositAccount", "Debit Card", null);
		server.bankMessages().addSmcFaqItem("11", "10", "Lost or stolen card", null);
		server.bankMessages().addSmcFaqItem("12", "10", "New PIN", null);
		server.bankMessages().addSmcFaqItem("120", "12", "How do I change my PIN?", "At any of our ATMs.");
		open("Secure Messages");
		tab(2);
		TrialDepositVerificationTest.waitFor(() -> drawer.getCurrentContentFragment() instanceof ComposeNewMessageLandingFragment
				&& drawer.getCurrentContentFragment().getView() != null);

		// sent with nothing chosen or written: the form's message, each field's error
		drawer.findViewById(R.id.send_button).performClick();
		assertEquals(View.VISIBLE, drawer.findViewById(R.id.general_error).getVisibility());
		assertEquals(View.VISIBLE, drawer.findViewById(R.id.subject_error_label).getVisibility());
		assertTrue(((SMCComposeEditText) drawer.findViewById(R.id.compose_smc_edit_text)).hasError());

		// the checking account's categories and subjects are the SMC FAQ's
		choose(R.id.account_spinner, 1);
		assertEquals("Debit Card", choose(R.id.category_spinner, 1));
		assertEquals("New PIN", choose(R.id.subject_spinner, 2));
		((SMCComposeEditText) drawer.findViewById(R.id.compose_smc_edit_text)).setText("Please send me a new PIN.");
		AccountActivityTest.save(drawer, "target/bank-secure-message-compose.png");
		drawer.findViewById(R.id.send_button).performClick();
		modal().getOkButton().performClick();
		shadowOf(Looper.getMainLooper()).idle();
		tab(1);
		assertEquals("New PIN", ((TextView) inbox().getChildAt(0).findViewById(R.id.message_title)).getText().toString());
	}

	/** On a large screen, where the code's isTablet does not hold, a message opens in its row and stays open. */
	@Test
	@Config(qualifiers = "w800dp-h1280dp")
	public void secureMessageIsReadInItsRowOnALargeScreen() throws Exception {
		server.bank().addMessage("jdoe", "Your new debit card", "<p>Your new debit card is on its way.</p>");
		server.bank().addMessage("jdoe", "Statement ready", "<p>Your December statement is ready.</p>");
		open("Secure Messages");
		final View row = inbox().getChildAt(0);
		// the first touch focuses the row (the code makes it focusable in touch mode), the second opens it
		CardAccountScreensTest.touch(drawer, "Statement ready");
		CardAccountScreensTest.touch(drawer, "Statement ready");
		TrialDepositVerificationTest.waitFor(() -> ((ViewGroup) row.findViewById(R.id.webview_frame)).getChildCount() > 0);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
		AccountActivityTest.save(drawer, "target/bank-secure-message-read-large.png");
		// its body, Reply and Delete in the row, still open; one unread less, once
		final WebView body = (WebView) ((ViewGroup) row.findViewById(R.id.webview_frame)).getChildAt(0);
		assertTrue(body.isShown() && row.findViewById(R.id.reply_button).isShown());
		assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("Your December statement is ready."));
		assertEquals(1, BankUser.instance().getUnreadMessageCount());
	}

	/** On a large screen, a PDF message opened before the one opened first has come is kept under its own id, as the first is. */
	@Test
	@Config(qualifiers = "w800dp-h1280dp")
	public void secureMessagesOpenedOneAfterAnotherKeepTheirOwnBodiesOnALargeScreen() throws Exception {
		final java.util.Map<String, Object> first = server.bank().addMessage("jdoe", "Your new debit card", "Card letter");
		final java.util.Map<String, Object> second = server.bank().addMessage("jdoe", "Statement ready", "December statement");
		first.put("contentType", "application/pdf");
		second.put("contentType", "application/pdf");
		open("Secure Messages");
		inbox();
		// the stand-in answers neither before both are asked for; the first touch of a row focuses it, the second opens it
		synchronized (server.bank()) {
			for (final String subject : new String[] { "Your new debit card", "Your new debit card", "Statement ready", "Statement ready" }) {
				CardAccountScreensTest.touch(drawer, subject);
			}
		}
		TrialDepositVerificationTest.waitFor(() -> BankUser.instance().getIdToMessageMap().size() == 2);
		assertEquals("Card letter", BankUser.instance().getIdToMessageMap().get(first.get("id")).body);
		assertEquals("December statement", BankUser.instance().getIdToMessageMap().get(second.get("id")).body);
	}

	/** On a large screen, where the code's isTablet does not hold, the subject chosen lists its questions; a tap opens one. */
	@Test
	@Config(qualifiers = "w800dp-h1280dp")
	public void aMessagesSubjectListsItsQuestionsOnALargeScreen() throws Exception {
		server.bankMessages().addSmcFaqItem("10", "depositAccount", "Debit Card", null);
		server.bankMessages().addSmcFaqItem("12", "10", "New PIN", null);
		server.bankMessages().addSmcFaqItem("120", "12", "How do I change my PIN?", "At any of our ATMs.");
		server.bankMessages().addSmcFaqItem("121", "12", "When does a new PIN work?", "At once.");
		open("Secure Messages");
		tab(2);
		TrialDepositVerificationTest.waitFor(() -> drawer.getCurrentContentFragment() instanceof ComposeNewMessageLandingFragment
				&& drawer.getCurrentContentFragment().getView() != null);
		choose(R.id.account_spinner, 1);
		choose(R.id.category_spinner, 1);
		choose(R.id.subject_spinner, 1);
		// under the header, every question whole, with no scrolling inside the list
		final ListView questions = drawer.findViewById(R.id.smcfaq_list);
		assertTrue(drawer.findViewById(R.id.faq_textView).isShown());
		assertEquals(2, questions.getChildCount());
		assertEquals("When does a new PIN work?", ((TextView) questions.getChildAt(1).findViewById(R.id.faq_section_title)).getText().toString());
		assertWhole(questions.getChildAt(1));
		CardAccountScreensTest.touch(drawer, "How do I change my PIN?");
		AccountActivityTest.save(drawer, "target/bank-secure-message-compose-large.png");
		final View answer = questions.getChildAt(0).findViewById(R.id.faq_section_detail);
		assertEquals("At any of our ATMs.", ((TextView) answer).getText().toString());
		assertTrue(answer.isShown());
		assertWhole(answer);
		assertWhole(questions.getChildAt(1));
		// the other question opened shows highlighted; touched again, it closes and no row stays highlighted
		CardAccountScreensTest.touch(drawer, "When does a new PIN work?");
		assertTrue(questions.getChildAt(1).getBackground() != null);
		CardAccountScreensTest.touch(drawer, "When does a new PIN work?");
		assertEquals(null, questions.getChildAt(0).getBackground());
		assertEquals(null, questions.getChildAt(1).getBackground());
	}

	/** The view stands whole on the screen, none of it cut off. */
	private static void assertWhole(final View view) {
		final Rect shown = new Rect();
		assertTrue(view.getGlobalVisibleRect(shown));
		assertEquals(view.getHeight(), shown.height());
	}

	/** Chooses the spinner's item at that place: @return its words */
	private String choose(final int spinner, final int position) {
		((Spinner) drawer.findViewById(spinner)).setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
		return ((Spinner) drawer.findViewById(spinner)).getSelectedItem().toString();
	}

	/** The two-button modal shown, once it shows. */
	private static BankCustomTwoButtonModal modal() throws Exception {
		TrialDepositVerificationTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof BankCustomTwoButtonModal
				&& ShadowDialog.getLatestDialog().isShowing());
		return (BankCustomTwoButtonModal) ShadowDialog.getLatestDialog();
	}

	/** Taps the message center's tab: inbox, sent, compose. */
	private void tab(final int index) {
		((ViewGroup) drawer.findViewById(R.id.list_header)).getChildAt(index).performClick();
	}

	/** The message list shown, once its messages came. */
	private ListView inbox() throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		final ListView inbox = drawer.findViewById(R.id.list_view);
		TrialDepositVerificationTest.waitFor(() -> inbox.getAdapter() != null && inbox.getAdapter().getCount() > 0);
		shadowOf(Looper.getMainLooper()).idle();
		return inbox;
	}
}
