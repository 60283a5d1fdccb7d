package com.talrolio.mobile.card.customerservice;

import static com.talrolio.mobile.card.managecards.ManageCardsTest.chooseSection;
import static com.talrolio.mobile.card.navigation.CardDrawerActivityTest.signIn;
import static com.talrolio.mobile.card.navigation.CardDrawerActivityTest.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.account.CardAccountScreensTest;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.navigation.CardDrawerActivityTest;
import com.talrolio.mobile.common.ui.modals.EnhancedTwoButtonModal;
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

import java.time.Duration;

/**
 * The card drawer's Customer Service after card sign-in from the native app's start, against the
 * card stand-in: its rows, contact us, the FAQ and the secure messages.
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

		// the message read, its body in the page's web view
		((ListView) drawer.findViewById(R.id.list_view)).getChildAt(0).performClick();
		waitForText(drawer, "Reply");
		WebView body = null;
		for (int i = 0; i < 200 && (body == null || shadowOf(body).getLastLoadData() == null); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
			final ViewGroup frame = (ViewGroup) drawer.findViewById(R.id.webview_frame);
			body = frame.getChildCount() > 0 ? (WebView) frame.getChildAt(0) : null;
		}
		assertEquals("Your new card is on its way.", shadowOf(body).getLastLoadData().data);

		// a reply: an empty one shows the form's error, the text sent stands among the sent messages
		drawer.findViewById(R.id.reply_button).performClick();
		waitForText(drawer, "Send");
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
	}
}
