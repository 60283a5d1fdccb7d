package com.talrolio.mobile.card.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.ExpandableListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/**
 * Make a Payment from the card drawer: an amount, a bank account and a date, its review and its
 * confirmation, against the stand-in's payments; a payment dated today lowers the balance.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class MakePaymentTest {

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
		UrlChangerTest.pointAppAt(server.getUrl());
	}

	@After
	public void stopServer() {
		server.stop();
		CardShareDataStore.clearShareData(RuntimeEnvironment.getApplication());
	}

	@Test
	public void paymentDatedTodayIsConfirmedAndLowersTheBalance() throws Exception {
		final CardDrawerActivity drawer = CardDrawerActivityTest.signIn();
		CardDrawerActivityTest.waitForText(drawer, "Miles Card ending in 4444");
		CardDrawerActivityTest.choose(drawer, 2, 0, "Make a Payment");
		CardDrawerActivityTest.waitForText(drawer, "$950.00");

		// an other amount above the balance: the code's message under it
		drawer.findViewById(R.id.other_balance_rd_btn).performClick();
		((EditText) drawer.findViewById(R.id.other_balance_tv)).setText("500000");
		drawer.findViewById(R.id.payment_conf_continue_btn).performClick();
		CardDrawerActivityTest.waitForText(drawer, "can't be more than $950.0");

		// 120.50 from the savings account, on the first date it offers: today
		((EditText) drawer.findViewById(R.id.other_balance_tv)).setText("12050");
		drawer.findViewById(R.id.payment_conf_continue_btn).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		drawer.findViewById(R.id.select_bank_name_layout).performClick();
		CardDrawerActivityTest.waitForText(drawer, "Savings");
		final ListView banks = (ListView) drawer.findViewById(R.id.select_account_list_view);
		banks.performItemClick(banks.getChildAt(1), 1, 1);
		final String today = LocalDate.now().format(DateTimeFormatter.ofPattern("MM/dd/yyyy"));
		CardDrawerActivityTest.waitForText(drawer, "Account ending in 7766");
		PaymentActivityTest.chooseDate(drawer, LocalDate.now());
		CardDrawerActivityTest.waitForText(drawer, today);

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
}
