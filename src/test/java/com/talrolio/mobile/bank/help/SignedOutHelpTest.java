package com.talrolio.mobile.bank.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.login.BankSignInTest;
import com.talrolio.mobile.common.highlightedfeatures.utils.HFConstants;
import com.talrolio.mobile.common.highlightedfeatures.utils.HFUtils;
import com.talrolio.mobile.common.login.CardSignInTest;
import com.talrolio.mobile.common.login.LoginActivity;
import com.talrolio.mobile.common.login.LoginActivityTest;
import com.talrolio.mobile.server.CardBankServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Help while signed out: with the bank chosen, the sign-in screen's help link opens the help
 * screen on the FAQ's sections (from the app's FAQ asset); a section shows its questions closed, a
 * tap opens one, back returns to the sections. With the card chosen, it opens the card's customer
 * service menu, whose Contact Us lists the bank's and the card's numbers.
 * mvn -q -o test -Dtest=SignedOutHelpTest
 */
@RunWith(RobolectricTestRunner.class)
public class SignedOutHelpTest {

	@Test
	public void helpLinkShowsTheFaqAndOpensAQuestion() throws Exception {
		final CardBankServer server = new CardBankServer().start();
		final LoginActivity login = BankSignInTest.bankSignInScreen(server);
		login.findViewById(com.talrolio.mobile.common.R.id.login_help).performClick();
		final Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(LoggedOutFAQActivity.class.getName(), next.getComponent().getClassName());

		final LoggedOutFAQActivity help = Robolectric.buildActivity(LoggedOutFAQActivity.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		final LinearLayout sections = (LinearLayout) help.findViewById(R.id.content_table);
		assertEquals(3, sections.getChildCount());
		assertEquals("Logging In", ((TextView) sections.getChildAt(0)).getText().toString());
		assertEquals("Accounts", ((TextView) sections.getChildAt(1)).getText().toString());

		sections.getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Accounts", ((TextView) help.findViewById(R.id.title)).getText().toString());
		final LinearLayout questions = (LinearLayout) help.findViewById(R.id.content_table);
		assertEquals(2, questions.getChildCount());
		final FAQListItem first = (FAQListItem) questions.getChildAt(0);
		assertEquals("Which accounts can I see in the app?",
				((TextView) first.findViewById(R.id.faq_item_title)).getText().toString());
		assertFalse(first.isOpen());
		first.findViewById(R.id.faq_item_title).performClick();
		assertTrue(first.isOpen());
		assertFalse(((FAQListItem) questions.getChildAt(1)).isOpen());

		help.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, ((LinearLayout) help.findViewById(R.id.content_table)).getChildCount());
		assertFalse(help.isFinishing());
		BankSignInTest.stop(server);
	}

	@Test
	public void cardHelpOpensTheCustomerServiceMenuAndItsContacts() {
		// a fresh process: no highlighted features fetched by an earlier card sign-in
		HFUtils.setFeatures(HFConstants.LoginType.CARD, null);
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
				LoginActivityTest.nativeLauncher()).setup().get();
		login.findViewById(com.talrolio.mobile.common.R.id.login_card_toggle).performClick();
		login.findViewById(com.talrolio.mobile.common.R.id.login_help).performClick();
		final LoggedOutFAQActivity help = Robolectric.buildActivity(LoggedOutFAQActivity.class,
				shadowOf(login).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Contact us\nProvide feedback\nApply now\n",
				CardSignInTest.texts(help.findViewById(R.id.customer_service_menu_list)));

		help.findViewById(R.id.customer_service_menu_contact).performClick();
		final LoggedOutFAQActivity contacts = Robolectric.buildActivity(LoggedOutFAQActivity.class,
				shadowOf(help).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, contacts.findViewById(R.id.contact_card).getVisibility());
		assertEquals(help.getString(R.string.bank_contact_us_bank_number),
				((TextView) contacts.findViewById(R.id.contact_bank_number)).getText().toString());
	}
}
