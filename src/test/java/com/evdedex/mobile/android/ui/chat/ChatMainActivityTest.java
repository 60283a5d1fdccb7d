package com.evdedex.mobile.android.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdedex.mobile.android.EvdeDex;
import com.evdedex.mobile.android.LPMobileProperties;
import com.evdedex.mobile.android.networking.NetworkChangeReceiver;
import com.evdedex.mobile.android.networking.NetworkConnectionHandler;
import com.evdedex.mobile.android.networking.chat.ChatConnectionHandler;
import com.evdedex.mobile.android.service.LPMobilePreferences;
import com.evdedex.mobile.android.service.chat.ChatServiceFactory;
import com.evdedex.mobile.android.service.visit.VisitService;

import java.io.FileOutputStream;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import servers.LiveChatServer;

/**
 * The chat job of the native app's chat library, as the card app's live chat starts it (the
 * customer's id, then the visit) and the chat tab opens it, with the visit and chat server's
 * stand-in: the launch brings the skills, texts and branding, the chat screen connects, the
 * visitor's lines show in the conversation and each brings the agent's answer; a card number typed
 * by mistake is hidden before it is shown or sent. Saves target/chat.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChatMainActivityTest {
  private LiveChatServer server;
  private SSLSocketFactory platformSockets;
  private ServiceController<VisitService> visitService;

  /** The stand-in's self-signed certificate is trusted through the platform's trust store. */
  @Before
  public void startServer() throws Exception {
    server = new LiveChatServer();
    System.setProperty("javax.net.ssl.trustStore", server.trustStore());
    System.setProperty("javax.net.ssl.trustStorePassword", LiveChatServer.TRUST_PASSWORD);
    System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    trust.init((KeyStore) null);
    SSLContext tls = SSLContext.getInstance("TLS");
    tls.init(null, trust.getTrustManagers(), null);
    platformSockets = HttpsURLConnection.getDefaultSSLSocketFactory();
    HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
    LPMobileProperties.setHosts(server.host(), server.host(), server.host(), server.host());
  }

  @After
  public void stopServer() {
    ChatServiceFactory.getInstance().b();
    if (visitService != null) {
      visitService.destroy();
    }
    server.stop();
    System.clearProperty("javax.net.ssl.trustStore");
    System.clearProperty("javax.net.ssl.trustStorePassword");
    System.clearProperty("javax.net.ssl.trustStoreType");
    HttpsURLConnection.setDefaultSSLSocketFactory(platformSockets);
  }

  @Test
  public void sendsLinesAndShowsTheAgentsAnswers() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    EvdeDex.a("lpcustomerid", "C-1001");
    EvdeDex.b(host);
    visitService = Robolectric.buildService(VisitService.class, shadowOf(app).getNextStartedService()).create();
    // the launch answered: the skill has agents, and the texts and branding are kept
    waitFor(() -> EvdeDex.a(LiveChatServer.SKILL) && LPMobilePreferences.loadBranding(app) != null);
    assertEquals("C-1001", server.visitor(VisitService.getAppSettings().getAccountId()).getString("lpcustomerid"));

    // while the app has the chat turned off, no chat opens
    EvdeDex.setChatEnabled(false);
    ChatServiceFactory.getInstance().getChatService(host).startDefaultChatSession();
    assertNull(shadowOf(host).getNextStartedActivity());
    EvdeDex.setChatEnabled(true);
    ChatServiceFactory.getInstance().getChatService(host).startDefaultChatSession();
    final ChatMainActivity chat = Robolectric
        .buildActivity(ChatMainActivity.class, shadowOf(host).getNextStartedActivity()).setup().visible().get();
    waitFor(() -> chat.findViewById(6) != null && ChatConnectionHandler.getConnectionState() == 1);
    assertTrue(shows(chat, "Welcome to card-services. Tell us how we can help."));

    send(chat, "Why was my payment declined?");
    waitFor(() -> shows(chat, "Your message 1 (5 words) says: Why was my payment declined?"));
    assertTrue(shows(chat, "Hi, this is Dana for mobile-service-english, serving customer C-1001."));
    send(chat, "It was card 4111111111111111 at noon");
    waitFor(() -> shows(chat, "A card number of 16 digits was hidden before it reached me"));
    assertTrue(shows(chat, "It was card **************** at noon"));
    assertFalse(shows(chat, "4111"));

    LiveChatServer.Chat served = server.chats().get(0);
    assertEquals(Arrays.asList("visitor: Why was my payment declined?", "visitor: It was card **************** at noon"),
        Arrays.asList(served.lines.get(0), served.lines.get(2)));
    assertEquals("Dana", served.agent);

    View root = chat.getWindow().getDecorView();
    Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(shot));
    try (FileOutputStream out = new FileOutputStream("target/chat.png")) {
      shot.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
  }

  /**
   * A link in the conversation opens its page in the chat screen's web view; turning the phone
   * recreates the screen, and the kept page shows again in the new one. The library keeps its visit
   * and chat in static fields, so one chat runs per Robolectric sandbox: a configuration of its own
   * (the stand-in's package instrumented, which changes nothing it does) gives this case its own.
   */
  @Test
  @Config(instrumentedPackages = "servers")
  public void linkOpensItsPageWhichStaysThroughARotation() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    EvdeDex.a("lpcustomerid", "C-1002");
    EvdeDex.b(host);
    visitService = Robolectric.buildService(VisitService.class, shadowOf(app).getNextStartedService()).create();
    waitFor(() -> EvdeDex.a(LiveChatServer.SKILL) && LPMobilePreferences.loadBranding(app) != null);
    ChatServiceFactory.getInstance().getChatService(host).startDefaultChatSession();
    ActivityController<ChatMainActivity> screen = Robolectric
        .buildActivity(ChatMainActivity.class, shadowOf(host).getNextStartedActivity()).setup().visible();
    final ChatMainActivity chat = screen.get();
    waitFor(() -> chat.findViewById(6) != null && ChatConnectionHandler.getConnectionState() == 1);

    send(chat, "Are the fees at https://help.example.com/fees current?");
    waitFor(() -> find(chat.getWindow().getDecorView(), "https://help.example.com/fees") != null);
    tap(chat, find(chat.getWindow().getDecorView(), "https://help.example.com/fees"));
    waitFor(() -> chat.findViewById(66666660) != null);
    View page = chat.findViewById(66666660);

    RuntimeEnvironment.setQualifiers("+land");
    screen.recreate();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(page == screen.get().findViewById(66666660) && page.isAttachedToWindow());
    screen.pause().stop().destroy();
  }

  /**
   * The app starts offline, then the network connects: the library is online again. A
   * configuration of its own gives the case a sandbox where nothing has gone online yet.
   */
  @Test
  @Config(instrumentedPackages = "com.evdedex.mobile.android.networking")
  public void goesOnlineWhenTheNetworkConnects() {
    Application app = RuntimeEnvironment.getApplication();
    ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo network = connectivity.getActiveNetworkInfo();
    shadowOf(connectivity).setActiveNetworkInfo(null);
    NetworkConnectionHandler.getInstance().init(app);
    assertFalse(NetworkConnectionHandler.getInstance().isOnline());

    shadowOf(connectivity).setActiveNetworkInfo(network);
    new NetworkChangeReceiver().onReceive(app,
        new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false));
    assertTrue(NetworkConnectionHandler.getInstance().isOnline());
  }

  /** The last text view that shows exactly this text, the newest line's, or null. */
  private static TextView find(View view, String text) {
    if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
      return (TextView) view;
    }
    if (view instanceof ViewGroup) {
      for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
        TextView found = find(((ViewGroup) view).getChildAt(i), text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /** A finger's touch on the middle of the view, as the screen receives it. */
  private static void tap(Activity activity, View view) {
    int[] at = new int[2];
    view.getLocationInWindow(at);
    float x = at[0] + view.getWidth() / 2f;
    float y = at[1] + view.getHeight() / 2f;
    long now = SystemClock.uptimeMillis();
    View root = activity.getWindow().getDecorView();
    root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static void send(Activity chat, String text) {
    ((TextView) chat.findViewById(5)).setText(text);
    View sendButton = chat.findViewById(6);
    assertTrue(sendButton.isEnabled());
    sendButton.performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static boolean shows(Activity activity, String text) {
    return shows(activity.getWindow().getDecorView(), text);
  }

  private static boolean shows(View view, String text) {
    if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
      return true;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        if (shows(((ViewGroup) view).getChildAt(i), text)) {
          return true;
        }
      }
    }
    return false;
  }

  /** Runs the main looper, where the library's threads post their work, until the condition holds. */
  private static void waitFor(Callable<Boolean> condition) throws Exception {
    for (int i = 0; i < 500; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      if (condition.call()) {
        return;
      }
      Thread.sleep(20);
    }
    throw new AssertionError("timed out");
  }
}
