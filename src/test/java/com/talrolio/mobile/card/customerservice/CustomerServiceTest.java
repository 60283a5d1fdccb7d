package com.talrolio.mobile.card.customerservice;

import static com.talrolio.mobile.card.managecards.ManageCardsTest.chooseSection;
import static com.talrolio.mobile.card.navigation.CardDrawerActivityTest.signIn;
import static com.talrolio.mobile.card.navigation.CardDrawerActivityTest.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.TextView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;

import com.belneza.CaldroidFragment;
import com.belneza.DateParser;
import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.account.CardAccountScreensTest;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.navigation.CardDrawerActivityTest;
import com.talrolio.mobile.common.highlightedfeatures.ui.HighlightedFeaturePreLoginActivity;
import com.talrolio.mobile.common.login.CardSignInTest;
import com.talrolio.mobile.common.shared.utils.CommonUtils;
import com.talrolio.mobile.common.ui.modals.EnhancedContentModal;
import com.talrolio.mobile.common.ui.modals.EnhancedTwoButtonModal;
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
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The card drawer's Customer Service after card sign-in from the native app's start, against the
 * card stand-in: its rows, contact us, the FAQ, the secure messages and the travel notification.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp-xhdpi") // a phone
public class CustomerServiceTest {

	private CardBankServer server;

	@Before
	public void startServer() throws Exception {
		server = new CardBankServer();
		CardDrawerActivityTest.startWithCardholder2(server);
	}

	@After
	public void stopServer() {
		CardDrawerActivityTest.stop(server);
	}

	private static CardDrawerActivity open() throws Exception {
		final CardDrawerActivity drawer = signIn();
		waitForText(drawer, "Miles Card ending in 4444");
		chooseSection(drawer, "Customer Service");
		return drawer;
	}

	@Test
	public void customerServiceRowsAndContactUs() throws Exception {
		final CardDrawerActivity drawer = open();
		final String rows = waitForText(drawer, "Contact Us");
		assertTrue(rows, rows.contains("Frequently Asked Questions") && rows.contains("Travel Notification")
				&& rows.contains("Highlighted Features"));
		CardAccountScreensTest.shot(drawer, "card-customer-service");

		// a phone that calls: the numbers are links that dial, the chat's row says whether it answers
		shadowOf(drawer.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
		final ComponentName dialer = new ComponentName("com.android.dialer", "com.android.dialer.DialtactsActivity");
		shadowOf(drawer.getPackageManager()).addActivityIfNotPresent(dialer);
		final IntentFilter call = new IntentFilter(Intent.ACTION_VIEW);
		call.addCategory(Intent.CATEGORY_DEFAULT);
		call.addDataScheme("tel");
		shadowOf(drawer.getPackageManager()).addIntentFilterForActivity(dialer, call);
		drawer.findViewById(R.id.customer_service_menu_contactus).performClick();
		final String shown = waitForText(drawer, "In the United States: 1-800-555-0134");
		assertTrue(shown, shown.contains("Secure Messages") && shown.contains("Chat is not available now"));
		CardAccountScreensTest.shot(drawer, "card-contact-us");
		final TextView number = (TextView) drawer.findViewById(R.id.text_view_us_number);
		((Spanned) number.getText()).getSpans(0, number.length(), URLSpan.class)[0].onClick(number);
		assertEquals("tel:1-800-555-0134",
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData().toString());
	}

	@Test
	public void faqListsItsSectionsAndASectionsAnswers() throws Exception {
		server.cardContent().addFaq("Payments", "When is my payment due?", "On the due date of your statement.");
		server.cardContent().addFaq("Payments", "How do I pay?", "From your bank account, in the app.");
		server.cardContent().addFaq("Security", "How do I freeze my card?", "In Manage Cards.");
		final CardDrawerActivity drawer = open();
		drawer.findViewById(R.id.customer_service_menu_faq).performClick();
		waitForText(drawer, "Security");
		final ListView sections = (ListView) drawer.findViewById(R.id.faq_list_view);
		assertEquals(2, sections.getAdapter().getCount());
		sections.performItemClick(sections.getChildAt(0), 0, 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		String shown = waitForText(drawer, "How do I pay?");
		assertTrue(shown, shown.contains("When is my payment due?"));
		((ExpandableListView) drawer.findViewById(R.id.questions_list)).expandGroup(0);
		waitForText(drawer, "On the due date of your statement.");
		CardAccountScreensTest.shot(drawer, "card-faq");
	}

	@Test
	public void secureMessagesInboxReadAndReply() throws Exception {
		server.card().messages().addMessage("cardholder2", "Your new card", "Your new card is on its way.",
				"12/01/2026", "09:30 AM");
		final CardDrawerActivity drawer = open();
		drawer.findViewById(R.id.customer_service_menu_contactus).performClick();
		waitForText(drawer, "Secure Messages");
		drawer.findViewById(R.id.contact_us_smc).performClick();
		waitForText(drawer, "Your new card");
		CardAccountScreensTest.shot(drawer, "card-secure-messages");

		// the message swiped aside: its undo shows, whose word brings the message back
		final View row = ((ListView) drawer.findViewById(R.id.list_view)).getChildAt(0);
		final int[] at = new int[2];
		row.getLocationInWindow(at);
		final float y = at[1] + row.getHeight() / 2f;
		final long now = SystemClock.uptimeMillis();
		for (final float x : new float[] { 0.9f, 0.6f, 0.3f, 0.1f }) {
			drawer.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, x == 0.9f ? MotionEvent.ACTION_DOWN
					: x == 0.1f ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, row.getWidth() * x, y, 0));
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(row.findViewById(R.id.message_title).isShown());
		CardAccountScreensTest.shot(drawer, "card-secure-message-undo");
		CardAccountScreensTest.touch(drawer, "Undo");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(row.findViewById(R.id.message_title).isShown());

		// the row's arrow opens the message too, and Back returns to the inbox
		((ListView) drawer.findViewById(R.id.list_view)).getChildAt(0).findViewById(R.id.arrow).performClick();
		waitForText(drawer, "Reply");
		drawer.onBackPressed();
		waitForText(drawer, "Your new card");

		// the message read, its body in the page's web view
		((ListView) drawer.findViewById(R.id.list_view)).getChildAt(0).performClick();
		waitForText(drawer, "Reply");
		WebView body = null;
		for (int i = 0; i < 200 && (body == null || shadowOf(body).getLastLoadDataWithBaseURL() == null); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
			final ViewGroup frame = (ViewGroup) drawer.findViewById(R.id.webview_frame);
			body = frame.getChildCount() > 0 ? (WebView) frame.getChildAt(0) : null;
		}
		assertEquals("Your new card is on its way.", shadowOf(body).getLastLoadDataWithBaseURL().data);

		// a reply: an empty one shows the form's error, the text sent stands among the sent messages
		drawer.findViewById(R.id.reply_button).performClick();
		waitForText(drawer, "Send");
		assertEquals("Your new card is on its way.", shadowOf((WebView) drawer.findViewById(R.id.smc_mail_trail_content))
				.getLastLoadDataWithBaseURL().data);
		drawer.findViewById(R.id.smc_send_button).performClick();
		waitForText(drawer, "Please enter your message.");
		((EditText) drawer.findViewById(R.id.smc_reply_editable)).setText("Thank you, it arrived.");
		drawer.findViewById(R.id.smc_send_button).performClick();
		for (int i = 0; i < 200 && !(ShadowDialog.getLatestDialog() instanceof EnhancedTwoButtonModal); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		((EnhancedTwoButtonModal) ShadowDialog.getLatestDialog()).getBottomView().getOkButton().performClick();
		for (int i = 0; i < 200 && drawer.findViewById(R.id.smc_send_button) != null; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		waitForText(drawer, "Your new card");
		drawer.findViewById(R.id.linearSentbox).performClick();
		waitForText(drawer, "RE: Your new card");

		// the message deleted from its page: back in the inbox, which the stand-in lists without it
		CardAccountScreensTest.touch(drawer, "Inbox");
		waitForText(drawer, "Your new card");
		CardAccountScreensTest.touch(drawer, "Your new card");
		waitForText(drawer, "Reply");
		CardAccountScreensTest.touch(drawer, "Delete");
		final View modal = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertTrue(CardSignInTest.texts(modal).contains("Delete Your Message?"));
		CardAccountScreensTest.touch(modal, "Delete");
		waitForText(drawer, "You have no messages in your inbox.");
		CardAccountScreensTest.shot(drawer, "card-secure-message-deleted");
		CardAccountScreensTest.touch(drawer, "Sent");
		waitForText(drawer, "RE: Your new card");
		CardAccountScreensTest.touch(drawer, "Inbox");
		waitForText(drawer, "You have no messages in your inbox.");
	}

	/** Touches the spinner, as a finger does before its list opens, and chooses the item. */
	private static void choose(final Spinner spinner, final int item) {
		final long now = SystemClock.uptimeMillis();
		spinner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		spinner.setSelection(item);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Opens Customer Service > Contact Us > Secure Messages > Compose. */
	private static CardDrawerActivity openCompose() throws Exception {
		final CardDrawerActivity drawer = open();
		drawer.findViewById(R.id.customer_service_menu_contactus).performClick();
		waitForText(drawer, "Secure Messages");
		drawer.findViewById(R.id.contact_us_smc).performClick();
		waitForText(drawer, "Compose");
		drawer.findViewById(R.id.compose_button).performClick();
		waitForText(drawer, "Select a Category");
		return drawer;
	}

	@Test
	public void secureMessageComposedOnASubjectShowsInSent() throws Exception {
		server.card().messages().addSubject("ac01", "Account", "ac01002", "Update my address");
		server.card().messages().addSubject("ac01", "Account", "ac01001", "Billing question");
		server.card().messages().addSubject("cs01", "Cashback Bonus", "cs01001", "Redeem my rewards");
		final CardDrawerActivity drawer = openCompose();

		// the categories and a category's subjects by name: Account, Update my address
		choose((Spinner) drawer.findViewById(R.id.selectCategory), 0);
		choose((Spinner) drawer.findViewById(R.id.selectSubject), 1);
		CardAccountScreensTest.shot(drawer, "card-secure-message-subject");
		drawer.findViewById(R.id.smc_continue_button).performClick();
		waitForText(drawer, "Subject: Update my address");

		// sent without its text, the form shows its message; with it, the message is sent
		drawer.findViewById(R.id.smc_send_button).performClick();
		waitForText(drawer, "Please complete the fields marked in red.");
		((EditText) drawer.findViewById(R.id.compose_edit_text)).setText("I moved to 12 Elm Street.");
		CardAccountScreensTest.shot(drawer, "card-secure-message-compose");
		drawer.findViewById(R.id.smc_send_button).performClick();
		for (int i = 0; i < 200 && !(ShadowDialog.getLatestDialog() instanceof EnhancedTwoButtonModal); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		((EnhancedTwoButtonModal) ShadowDialog.getLatestDialog()).getBottomView().getOkButton().performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitForText(drawer, "You have no messages in your inbox.");
		drawer.findViewById(R.id.linearSentbox).performClick();
		waitForText(drawer, "Update my address");
		CardAccountScreensTest.shot(drawer, "card-secure-message-sent");
	}

	@Test
	public void secureMessageSubjectsCopyLinksToPayWithCashbackBonus() throws Exception {
		server.card().messages().addSubject("cs01", "Cashback Bonus", "cs01002", "Pay with my Cashback Bonus");
		server.card().messages().setCopy("cs01002", "You can pay with your Cashback Bonus in the app: "
				+ "<a href=\"deeplink://linktopaycbb\">Pay with Cashback Bonus</a>.");
		final CardDrawerActivity drawer = openCompose();
		choose((Spinner) drawer.findViewById(R.id.selectCategory), 0);
		choose((Spinner) drawer.findViewById(R.id.selectSubject), 0);
		drawer.findViewById(R.id.smc_continue_button).performClick();
		waitForText(drawer, "Subject: Pay with my Cashback Bonus");

		// the copy's link, which its web view hands to the app, opens Pay with Cashback Bonus
		final WebView copy = (WebView) drawer.findViewById(R.id.compose_copy_webview);
		shadowOf(copy).getWebViewClient().shouldOverrideUrlLoading(copy, "deeplink://linktopaycbb");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(waitForText(drawer, "Learn how").contains("Use your Cashback Bonus to pay"));
		CardAccountScreensTest.shot(drawer, "card-pay-with-cbb");
	}

	@Test
	public void highlightedFeaturesRowShowsTheCardsFeaturesOnce() throws Exception {
		server.cardContent().addWhatsNew("Freeze Your Card", "Turn your card off and on from the app.",
				CommonUtils.getApplicationVersion());
		final CardDrawerActivity drawer = open();
		waitForText(drawer, "Highlighted Features");
		while (shadowOf(drawer).getNextStartedActivity() != null) {
			// what the sign-in started before
		}
		// a double tap opens the features once
		drawer.findViewById(R.id.customer_service_menu_highlighted_features).performClick();
		drawer.findViewById(R.id.customer_service_menu_highlighted_features).performClick();
		Intent features = null;
		for (int i = 0; i < 200 && features == null; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
			features = shadowOf(drawer).getNextStartedActivity();
		}
		assertEquals(HighlightedFeaturePreLoginActivity.class.getName(), features.getComponent().getClassName());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(null, shadowOf(drawer).getNextStartedActivity());
		final HighlightedFeaturePreLoginActivity shown = Robolectric
				.buildActivity(HighlightedFeaturePreLoginActivity.class, features).setup().get();
		assertEquals("Freeze Your Card\nTurn your card off and on from the app.\n", CardSignInTest
				.texts(shown.findViewById(com.talrolio.mobile.common.R.id.highlighted_features_list)));
		CardAccountScreensTest.shot(shown, "card-highlighted-features");
	}

	@Test
	public void travelNotificationAddsTwoTripsDeletesOneAndEditsTheOther() throws Exception {
		final CardDrawerActivity drawer = open();
		drawer.findViewById(R.id.manage_profile_menu_travel_notification).performClick();
		waitForText(drawer, "You have no trips scheduled.");
		drawer.findViewById(R.id.add_trip_btn).performClick();
		waitForText(drawer, "Another destination");

		// France, then Japan as another destination, each with its dates
		final ViewGroup trips = (ViewGroup) drawer.findViewById(R.id.addtrips_holder_view);
		// "un" typed lists the United States; "fr" then France, which is chosen
		final AutoCompleteTextView destination = (AutoCompleteTextView) trips.getChildAt(0).findViewById(R.id.tf_select_country);
		destination.requestFocus();
		destination.setText("un");
		com.talrolio.mobile.bank.verifytrialdeposit.ui.TrialDepositVerificationTest.waitFor(() -> destination.getAdapter().getCount() < 4);
		assertEquals("UNITED STATES", destination.getAdapter().getItem(0));
		destination.setText("fr");
		com.talrolio.mobile.bank.verifytrialdeposit.ui.TrialDepositVerificationTest.waitFor(() -> destination.getAdapter().getCount() == 1);
		chooseCountry(destination, "FRANCE");
		trips.getChildAt(0).findViewById(R.id.tf_startdate_view).performClick();
		pickDay(drawer, "CALENDER_ADDTRIP", 3);
		pickDay(drawer, "CALENDER_ADDTRIP", 10);
		chooseCountry((AutoCompleteTextView) drawer.findViewById(R.id.tf_additional_select_country), "JAPAN");
		trips.getChildAt(1).findViewById(R.id.tf_startdate_view).performClick();
		pickDay(drawer, "CALENDER_ADDTRIP", 5);
		pickDay(drawer, "CALENDER_ADDTRIP", 12);
		CardAccountScreensTest.shot(drawer, "card-travel-add");
		drawer.findViewById(R.id.tf_submit_button).performClick();
		final EnhancedTwoButtonModal added = (EnhancedTwoButtonModal) dialog(EnhancedTwoButtonModal.class);
		assertTrue(CardSignInTest.texts(added.getWindow().getDecorView())
				.contains("We sent a confirmation to cardholder2@example.com."));
		added.getBottomView().getCancelButton().performClick();
		String shown = waitForText(drawer, "JAPAN");
		assertTrue(shown, shown.contains("FRANCE") && shown.contains(day(5) + " - " + day(12)));

		// Japan deleted from its row held down
		final ListView list = (ListView) drawer.findViewById(R.id.trip_list);
		list.getChildAt(1).performLongClick();
		shadowOf(Looper.getMainLooper()).idle();
		list.getChildAt(1).findViewById(R.id.tf_trip_delete_tv).performClick();
		shown = waitForText(drawer, "Your trip was deleted.");
		assertTrue(shown, !shown.contains("JAPAN"));

		// France edited: a new start clears its return, so the edit is refused until a return is chosen after it
		list.getChildAt(0).performClick();
		waitForText(drawer, "Growing Acceptance");
		drawer.findViewById(R.id.tf_edit_btn).performClick();
		waitForText(drawer, "Save changes");
		// the form holds the trip's dates before its calendar opens on them
		com.talrolio.mobile.bank.verifytrialdeposit.ui.TrialDepositVerificationTest.waitFor(
				() -> ((TextView) drawer.findViewById(R.id.tf_selectstartdate)).getText().toString().matches("\\d\\d/\\d\\d/\\d\\d"));
		drawer.findViewById(R.id.tf_startdate_view).performClick();
		pickDay(drawer, "CALENDER_EDITTRIP", 14);
		calendar(drawer, "CALENDER_EDITTRIP").getDialog().cancel(); // the return left as it was
		drawer.findViewById(R.id.tf_submit_button).performClick();
		waitForText(drawer, "Please enter the date you return.");
		drawer.findViewById(R.id.tf_enddate_view).performClick();
		pickDay(drawer, "CALENDER_EDITTRIP", 20);
		drawer.findViewById(R.id.tf_submit_button).performClick();
		final EnhancedContentModal edited = (EnhancedContentModal) dialog(EnhancedContentModal.class);
		assertTrue(CardSignInTest.texts(edited.getWindow().getDecorView()).contains("Your trip is updated."));
		edited.getBottomView().getButton().performClick();
		shown = waitForText(drawer, day(14) + " - " + day(20));
		assertTrue(shown, shown.contains("FRANCE") && !shown.contains("JAPAN"));
		CardAccountScreensTest.shot(drawer, "card-travel-trips");
	}

	/** @return the date so many days from today, as the travel screens show it */
	private static String day(final int fromToday) {
		final Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, fromToday);
		return new SimpleDateFormat("MM/dd/yy", Locale.US).format(day.getTime());
	}

	/** Touches the country field and taps the country in the list that drops down. */
	private static void chooseCountry(final AutoCompleteTextView field, final String country) {
		field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		final ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView();
		for (int i = 0; i < list.getChildCount(); i++) {
			if (country.equals(((TextView) list.getChildAt(i)).getText().toString())) {
				list.performItemClick(list.getChildAt(i), i, i);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static CaldroidFragment calendar(final CardDrawerActivity drawer, final String tag) {
		shadowOf(Looper.getMainLooper()).idle();
		return (CaldroidFragment) drawer.getSupportFragmentManager().findFragmentByTag(tag);
	}

	/** Taps the day so many days from today in the calendar shown, moving on a month where needed. */
	private static void pickDay(final CardDrawerActivity drawer, final String tag, final int fromToday) {
		final CaldroidFragment calendar = calendar(drawer, tag);
		for (int months = 0; months < 3; months++) {
			final GridView grid = calendar.getGridView();
			for (int i = 0; i < grid.getAdapter().getCount(); i++) {
				final Date shown = (Date) grid.getAdapter().getItem(i);
				if (day(fromToday).equals(new SimpleDateFormat("MM/dd/yy", Locale.US).format(shown))
						&& DateParser.getMonth(shown) == calendar.getMonth()) { // a day of the month shown
					grid.performItemClick(null, i, i);
					shadowOf(Looper.getMainLooper()).idle();
					return;
				}
			}
			calendar.getView().findViewById(com.belneza.R.id.calendar_right_arrow).performClick();
		}
		throw new AssertionError("no " + day(fromToday) + " in the calendar");
	}

	/** Lets the answer come back until a modal of the class shows. */
	private static android.app.Dialog dialog(final Class<?> modal) throws InterruptedException {
		for (int i = 0; i < 200 && !modal.isInstance(ShadowDialog.getLatestDialog()); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(String.valueOf(ShadowDialog.getLatestDialog()), modal.isInstance(ShadowDialog.getLatestDialog()));
		return ShadowDialog.getLatestDialog();
	}
}
