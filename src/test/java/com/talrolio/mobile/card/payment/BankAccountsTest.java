package com.talrolio.mobile.card.payment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.navigation.CardDrawerActivityTest;
import com.talrolio.mobile.common.basecomponents.CommonTextInputlayout;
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

/**
 * Bank Accounts from the card drawer: a bank account added with a routing number the stand-in
 * knows (checked, then added), its details, and its removal.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class BankAccountsTest {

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
		UrlChangerTest.pointAppAt(server.getUrl());
	}

	@After
	public void stopServer() {
		server.stop();
		CardShareDataStore.clearShareData(RuntimeEnvironment.getApplication());
	}

	private static void type(final CardDrawerActivity drawer, final int field, final String text) {
		((CommonTextInputlayout) drawer.findViewById(field)).setText(text);
	}

	@Test
	public void bankAccountAddedAndRemoved() throws Exception {
		final CardDrawerActivity drawer = CardDrawerActivityTest.signIn();
		CardDrawerActivityTest.waitForText(drawer, "Miles Card ending in 4444");
		CardDrawerActivityTest.choose(drawer, 2, 4, "Bank Accounts");
		CardDrawerActivityTest.waitForText(drawer, "Checking Ending in 1234");

		// a routing number short of its nine digits: the field's message; then one the stand-in knows
		drawer.findViewById(R.id.add_another_bank_btn).performClick();
		CardDrawerActivityTest.waitForText(drawer, "Add Account");
		type(drawer, R.id.bank_account_routing_number_valueTextView, "02100002");
		type(drawer, R.id.bank_account_account_number_valueTextView, "55556666");
		type(drawer, R.id.bank_account_confirm_account_number_valueTextView, "55556666");
		type(drawer, R.id.bank_account_account_nickname_valueTextView, "Rainy Day");
		((Spinner) drawer.findViewById(R.id.bank_account_account_type_valueSpinner)).setSelection(2);
		drawer.findViewById(R.id.bank_account_add_accountButton).performClick();
		CardDrawerActivityTest.waitForText(drawer, drawer.getString(R.string.error_message_routing_number_1));
		type(drawer, R.id.bank_account_routing_number_valueTextView, "021000021");
		drawer.findViewById(R.id.bank_account_add_accountButton).performClick();
		CardDrawerActivityTest.waitForText(drawer, "Savings Ending in 6666");

		// its details, then its removal
		final ListView banks = (ListView) drawer.findViewById(R.id.bank_list);
		banks.getChildAt(1).findViewById(R.id.cmnListItemParent).performClick();
		CardDrawerActivityTest.waitForText(drawer, "Remove Bank Account");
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
}
