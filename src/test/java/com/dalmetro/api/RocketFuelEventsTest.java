package com.dalmetro.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import java.net.HttpCookie;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import servers.TrackingServer;

/**
 * Install and event reporting as the native app calls it (its one-letter forms): ids and events
 * handed in before the start are held, the startup sends the ids, then the queued events go out;
 * an event without a title is dropped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RocketFuelEventsTest {
  private TrackingServer server;

  @Before
  public void startServer() throws Exception {
    server = new TrackingServer();
    // The library as a new process has it: an earlier test's screens may have queued events.
    RocketFuelAPI.instance = new RocketFuelAPInstance();
  }

  @After
  public void stopServer() {
    server.stop();
  }

  @Test
  public void eventsAreQueuedAndSentAfterStartup() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    RocketFuelConfig config = RocketFuelConfig.a("wda-key").a(true)
        .setStartupUrl(server.url() + "/startup").setEventUrl(server.url() + "/event");

    RocketFuelAPI.a(ID.a("UniqueUserID", "user-1"));
    RocketFuelAPI.a(Event.a("Login", "card", 1.0));
    RocketFuelAPI.a(Event.a("", "no title", 2.0));
    RocketFuelAPI.a(Event.a("Payment", "card", 25.5));
    assertNull(server.startup("wda-key"));

    RocketFuelAPI.start(config, context, null);
    for (int i = 0; i < 250 && server.events("wda-key").size() < 2; i++) {
      Thread.sleep(20);
    }
    Map<String, String> startup = server.startup("wda-key");
    assertEquals("user-1", startup.get("UniqueUserID"));
    List<Map<String, String>> events = server.events("wda-key");
    assertEquals(2, events.size());
    assertEquals("Login", events.get(0).get("event_title"));
    assertEquals("Payment", events.get(1).get("event_title"));
    assertEquals("25.5", events.get(1).get("price"));

    // Once started, a new id goes out as an ID event.
    RocketFuelAPI.a(ID.a("androidadvertisingid", "ad-7"));
    for (int i = 0; i < 250 && server.events("wda-key").size() < 3; i++) {
      Thread.sleep(20);
    }
    Map<String, String> idEvent = server.events("wda-key").get(2);
    assertEquals("18", idEvent.get("event_type"));
    assertEquals("ad-7", idEvent.get("event_message"));
  }

  @Test
  public void aCookieSetWithoutDomainIsStoredAndKept() {
    PrefsHandler prefs = new PrefsHandler(RuntimeEnvironment.getApplication());
    new RFCookieStore(prefs).addFromHeaders(
        Collections.singletonMap("set-cookie", Collections.singletonList("ATV7_WDA-KEY=order-9; path=/")));
    List<HttpCookie> kept = new RFCookieStore(prefs).getCookies();
    assertEquals(1, kept.size());
    assertEquals("order-9", kept.get(0).getValue());
  }
}
