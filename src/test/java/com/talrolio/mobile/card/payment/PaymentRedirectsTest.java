package com.talrolio.mobile.card.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.bbredirect.BBRedirectFrame;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.navigation.CardDrawerActivityTest;
import com.talrolio.mobile.common.widget.UrlChangerTest;
import com.talrolio.mobile.server.CardBankServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * The card drawer's Payments items that the card's web site serves: Automatic Payments and Change
 * Payment Due Date open BBRedirectFrame on the page that the stand-in's redirect sends it to.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentRedirectsTest {

	private CardBankServer server;

	@Before
	public void startServer() throws Exception {
		CardShareDataStore.clearShareData(RuntimeEnvironment.getApplication());
		server = new CardBankServer().start();
		server.card().addCustomer("cardholder2", "Secret123", "Grace");
		server.card().addCard("cardholder2", "6011000033334444", "Miles Card", "950.00", "3000.00", "25.00",
				"01/15/2027");
		UrlChangerTest.pointAppAt(server.getUrl());
	}

	@After
	public void stopServer() {
		server.stop();
		CardShareDataStore.clearShareData(RuntimeEnvironment.getApplication());
	}

	@Test
	public void automaticPaymentsAndChangeDueDateOpenTheirWebPages() throws Exception {
		final CardDrawerActivity drawer = CardDrawerActivityTest.signIn();
		CardDrawerActivityTest.waitForText(drawer, "Miles Card ending in 4444");
		final String[][] items = { { "2", "Automatic Payments", "linktoautopay" },
				{ "3", "Change Payment Due Date", "linktochangeduedate" } };
		for (final String[] item : items) {
			CardDrawerActivityTest.choose(drawer, 2, Integer.parseInt(item[0]), item[1]);
			final IntentForResult started = shadowOf(drawer).getNextStartedActivityForResult();
			final BBRedirectFrame frame = Robolectric.buildActivity(BBRedirectFrame.class, started.intent).setup().get();
			final WebView page = (WebView) frame.findViewById(R.id.pageInfo);
			for (int i = 0; i < 200 && shadowOf(page).getLastLoadedUrl() == null; i++) {
				Thread.sleep(25);
				shadowOf(Looper.getMainLooper()).idle();
			}
			// the page of the deep link asked for, on the stand-in, which shows it for the session's card
			final String url = shadowOf(page).getLastLoadedUrl();
			assertTrue(url, url.startsWith(server.getUrl() + "/cardsvcs/web/" + item[2] + "?"));
			try (InputStream in = new URL(url).openStream()) {
				final String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
				assertTrue(html, html.contains("Miles Card ending in 4444"));
			}

			// closing the page returns to the drawer, which goes back from the item to the home
			frame.findViewById(R.id.bb_redirect_close_button).performClick();
			for (int i = 0; i < 200 && !frame.isFinishing(); i++) {
				Thread.sleep(25);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals(Activity.RESULT_OK, shadowOf(frame).getResultCode());
			shadowOf(drawer).receiveResult(started.intent, Activity.RESULT_OK, null);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			CardDrawerActivityTest.waitForText(drawer, "Miles Card ending in 4444");
		}
	}
}
