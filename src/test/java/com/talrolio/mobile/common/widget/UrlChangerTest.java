package com.talrolio.mobile.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talrolio.mobile.common.R;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.login.EnvironmentSelectActivity;
import com.talrolio.mobile.server.CardBankServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The environment screen and the URL changer: a site added with the stand-in server's addresses
 * and chosen on the URL changer's widget points the app at the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UrlChangerTest {

	/** Adds a site through the URL changer's screens and chooses it on the widget. */
	public static void pointAppAt(final String url) {
		final BankUrlChangerModifySiteActivity modify = Robolectric.buildActivity(
				BankUrlChangerModifySiteActivity.class).setup().get();
		((EditText) modify.findViewById(R.id.name)).setText("stand-in");
		((EditText) modify.findViewById(R.id.bank_url)).setText(url);
		((EditText) modify.findViewById(R.id.card_url)).setText(url);
		modify.findViewById(R.id.add).performClick();

		final Application app = RuntimeEnvironment.getApplication();
		final int added = BankUrlChangerPreferences.getSites(app).size() - 1;
		app.getSharedPreferences("discover_saved_urls", Context.MODE_PRIVATE).edit().putInt("selected", added - 1).commit();
		new BankUrlChangerWidget().onReceive(app, new Intent(app, BankUrlChangerWidget.class)
				.setAction(BankUrlChangerWidget.ACTION_NEXT_SITE));
	}

	@Test
	public void addedSiteChosenOnTheWidgetPointsTheAppAtTheStandIn() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		final BankUrlChangerActivity changer = Robolectric.buildActivity(BankUrlChangerActivity.class).setup().get();
		final ListView sites = (ListView) changer.findViewById(R.id.url);
		final int defaults = sites.getAdapter().getCount();
		assertTrue(defaults > 1);

		// Add opens the site screen; a site with an empty field is not saved.
		((Button) changer.findViewById(R.id.add)).performClick();
		assertEquals(BankUrlChangerModifySiteActivity.class.getName(),
				shadowOf(changer).getNextStartedActivity().getComponent().getClassName());
		final BankUrlChangerModifySiteActivity empty = Robolectric.buildActivity(
				BankUrlChangerModifySiteActivity.class).setup().get();
		((EditText) empty.findViewById(R.id.name)).setText("no addresses");
		empty.findViewById(R.id.add).performClick();
		assertFalse(empty.isFinishing());
		assertEquals(defaults, BankUrlChangerPreferences.getSites(app).size());

		final CardBankServer server = new CardBankServer().start();
		try {
			pointAppAt(server.getUrl());
			assertEquals(defaults + 1, BankUrlChangerPreferences.getSites(app).size());
			assertEquals(server.getUrl(), FacadeFactory.getCardFacade().getCardBaseUrl());

			// The site is kept: the URL changer lists it again, and delete mode relabels the buttons.
			final BankUrlChangerActivity again = Robolectric.buildActivity(BankUrlChangerActivity.class).setup().get();
			assertEquals(defaults + 1, ((ListView) again.findViewById(R.id.url)).getAdapter().getCount());
			final Button delete = (Button) again.findViewById(R.id.delete);
			delete.performClick();
			assertEquals("Cancel", delete.getText().toString());
			assertEquals("Delete", ((Button) again.findViewById(R.id.add)).getText().toString());
		} finally {
			server.stop();
		}
	}

	/** Adds a site on the URL changer's site screen, as its Add button opens it. */
	private static void addSite(final String name, final String url) {
		final BankUrlChangerModifySiteActivity add = Robolectric.buildActivity(
				BankUrlChangerModifySiteActivity.class).setup().get();
		((EditText) add.findViewById(R.id.name)).setText(name);
		((EditText) add.findViewById(R.id.bank_url)).setText(url);
		((EditText) add.findViewById(R.id.card_url)).setText(url);
		add.findViewById(R.id.add).performClick();
	}

	@Test
	public void editingTheSecondSavedSiteKeepsBothAtTheNextStart() {
		final Application app = RuntimeEnvironment.getApplication();
		// the app's start: the sites are read from what is saved
		ReflectionHelpers.setStaticField(BankUrlChangerPreferences.class, "cachedSites", null);
		addSite("first", "http://127.0.0.1:8001");
		addSite("second", "http://127.0.0.1:8002");

		// a tap on the second saved site opens it on the site screen, where it is renamed
		final BankUrlChangerActivity changer = Robolectric.buildActivity(BankUrlChangerActivity.class).setup().get();
		final ListView sites = (ListView) changer.findViewById(R.id.url);
		final int second = sites.getAdapter().getCount() - 1;
		sites.getAdapter().getView(second, null, sites).performClick();
		final BankUrlChangerModifySiteActivity edit = Robolectric.buildActivity(BankUrlChangerModifySiteActivity.class,
				shadowOf(changer).getNextStartedActivity()).setup().get();
		assertEquals("second", ((EditText) edit.findViewById(R.id.name)).getText().toString());
		((EditText) edit.findViewById(R.id.name)).setText("second, renamed");
		edit.findViewById(R.id.add).performClick();

		// the next start reads both saved sites, the second renamed
		ReflectionHelpers.setStaticField(BankUrlChangerPreferences.class, "cachedSites", null);
		final java.util.List<BankUrlSite> saved = BankUrlChangerPreferences.getSites(app);
		assertEquals("first", saved.get(second - 1).name);
		assertEquals("second, renamed", saved.get(second).name);
		assertEquals("http://127.0.0.1:8002", saved.get(second).cardUrl);
		assertEquals(second + 1, saved.size());
	}

	@Test
	public void deletingTheFirstSavedSiteKeepsTheSecondAtTheNextStart() {
		final Application app = RuntimeEnvironment.getApplication();
		ReflectionHelpers.setStaticField(BankUrlChangerPreferences.class, "cachedSites", null);
		addSite("first", "http://127.0.0.1:8001");
		addSite("second", "http://127.0.0.1:8002");

		// in delete mode a tap on the first saved site selects it, and Delete removes it
		final BankUrlChangerActivity changer = Robolectric.buildActivity(BankUrlChangerActivity.class).setup().get();
		final ListView sites = (ListView) changer.findViewById(R.id.url);
		final int first = sites.getAdapter().getCount() - 2;
		changer.findViewById(R.id.delete).performClick();
		sites.getAdapter().getView(first, null, sites).performClick();
		changer.findViewById(R.id.add).performClick();

		// the next start reads the second saved site, with no blank site in place of the first
		ReflectionHelpers.setStaticField(BankUrlChangerPreferences.class, "cachedSites", null);
		final java.util.List<BankUrlSite> saved = BankUrlChangerPreferences.getSites(app);
		assertEquals("second", saved.get(first).name);
		assertEquals(first + 1, saved.size());
	}

	@Test
	public void environmentScreenListsTheEnvironmentsAndTheLastServerFields() {
		final Application app = RuntimeEnvironment.getApplication();
		new BankUrlChangerPreferences().setCardIp(app, "127.0.0.1");
		final EnvironmentSelectActivity screen = Robolectric.buildActivity(EnvironmentSelectActivity.class).setup().get();
		final ListView list = (ListView) screen.findViewById(R.id.url_list);
		// fifteen environments and the footer with the server fields
		assertEquals(16, list.getAdapter().getCount());
		final TextView first = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.title);
		assertEquals("Bank rwint; Card rwint", first.getText().toString());
		assertEquals("127.0.0.1", ((EditText) screen.findViewById(R.id.card_ip_input)).getText().toString());
		assertEquals("", ((EditText) screen.findViewById(R.id.bank_ip_input)).getText().toString());
	}
}
