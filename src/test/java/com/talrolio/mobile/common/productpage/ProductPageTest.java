package com.talrolio.mobile.common.productpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talrolio.mobile.common.R;
import com.talrolio.mobile.common.login.LoginActivity;
import com.talrolio.mobile.common.login.LoginActivityTest;
import com.talrolio.mobile.common.productpage.ui.ProductPageActivity;
import com.talrolio.mobile.common.widget.UrlChangerTest;
import com.talrolio.mobile.server.CardBankServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * The products page, opened from the sign-in screen, lists the card server's products (the
 * stand-in's, chosen in the URL changer) and opens a product's page; without a server it says so.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductPageTest {

	/** The sign-in screen's products link, with the card chosen. */
	private static ProductPageActivity open(final LoginActivity login) {
		((RadioButton) login.findViewById(R.id.login_card_toggle)).performClick();
		assertTrue(login.findViewById(R.id.login_products).performClick());
		final Intent intent = shadowOf(login).getNextStartedActivity();
		assertEquals(ProductPageActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(intent.getBooleanExtra("Card_SELECTED", false));
		return Robolectric.buildActivity(ProductPageActivity.class, intent).setup().get();
	}

	/** Lets the request's answer come back to the screen. */
	private static void waitFor(final ProductPageActivity page) throws InterruptedException {
		final ExpandableListView list = (ExpandableListView) page.findViewById(R.id.product_list);
		final View error = page.findViewById(R.id.product_error_label);
		for (int i = 0; i < 200 && list.getExpandableListAdapter() == null && error.getVisibility() != View.VISIBLE; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void listsTheServersProductsAndOpensOne() throws Exception {
		final CardBankServer server = new CardBankServer().start();
		try {
			server.addProduct("Credit Cards", "Cashback Card", "https://card.example/cashback");
			server.addProduct("Credit Cards", "Miles Card", "https://card.example/miles");
			server.addProduct("Banking", "Online Savings", "https://bank.example/savings");
			UrlChangerTest.pointAppAt(server.getUrl());
			final LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
					LoginActivityTest.nativeLauncher()).setup().get();

			final ProductPageActivity page = open(login);
			waitFor(page);
			final ExpandableListView list = (ExpandableListView) page.findViewById(R.id.product_list);
			assertEquals(2, list.getExpandableListAdapter().getGroupCount());
			assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
			final View group = list.getExpandableListAdapter().getGroupView(1, false, null, list);
			assertEquals("Banking", ((TextView) group.findViewById(R.id.product_page_title)).getText().toString());
			assertEquals("+", ((TextView) group.findViewById(R.id.product_page_indicator)).getText().toString());

			list.expandGroup(0);
			final View miles = list.getExpandableListAdapter().getChildView(0, 1, true, null, list);
			assertEquals("Miles Card", ((TextView) miles.findViewById(R.id.product_page_row)).getText().toString());
			assertTrue(list.performItemClick(miles, 2, 0));
			assertEquals("https://card.example/miles", shadowOf(page).getNextStartedActivity().getDataString());
		} finally {
			server.stop();
		}
	}

	@Test
	public void saysSoWhenTheServerIsGone() throws Exception {
		// A port that is bound and never listens: nothing answers there, and while it is held no
		// other program's server (a stand-in of a run beside this one) can take it, as it can a
		// stopped server's port.
		final Socket gone = new Socket();
		gone.bind(new InetSocketAddress("127.0.0.1", 0));
		try {
			UrlChangerTest.pointAppAt("http://127.0.0.1:" + gone.getLocalPort());
			final LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
					LoginActivityTest.nativeLauncher()).setup().get();

			final ProductPageActivity page = open(login);
			waitFor(page);
			final TextView error = (TextView) page.findViewById(R.id.product_error_label);
			assertEquals(View.VISIBLE, error.getVisibility());
			assertTrue(error.getText().toString().startsWith("The service is not available now"));
		} finally {
			gone.close();
		}
	}
}
