package com.ralnevan.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.ralnevan.sdk.Preferences;
import com.ralnevan.sdk.SdkData;
import com.ralnevan.sdk.alarm.MetricsIntentService;
import com.ralnevan.sdk.alarm.RegistrationIntentService;
import com.ralnevan.sdk.alarm.TagIntentService;
import com.ralnevan.sdk.db.MetricsDataAccess;
import com.ralnevan.sdk.queue.RegistrationQueueManger;
import com.ralnevan.sdk.queue.TagQueueManger;
import com.ralnevan.sdk.util.HttpHelper;
import com.ralnevan.sdk.wi.AlarmReceiver;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import servers.PushServer;

/**
 * The push library's queues: what the app hands it (its start, a tag) is queued and stored, and
 * sent to the push server's stand-in when the queue's alarm fires; a tag given before the install
 * is registered stays queued and is retried later.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RalnevanQueuesTest {
  private PushServer server;
  private Context context;

  @Before
  public void startServer() throws Exception {
    server = new PushServer();
    HttpHelper.useServer(server.url());
    context = RuntimeEnvironment.getApplication();
  }

  @After
  public void stopServer() {
    HttpHelper.useServer(null);
    server.stop();
  }

  @Test
  public void queuesStoreAndSendToTheServer() throws Exception {
    RalnevanSDK.initialize(context, "app-key-1", "sender-1");
    for (int i = 0; i < 200 && metricCount() == 0; i++) {
      Thread.sleep(20);
    }
    assertEquals(1, metricCount());                                   // the app's open
    assertEquals(1, RalnevanQueueSizes.registration(context));

    // A tag before registration: the tag task fails and waits for a later try.
    RalnevanSDK.AddTagRunnable tag = new RalnevanSDK.AddTagRunnable();
    tag.tag = "gold";
    tag.context = context;
    tag.run();
    long before = System.currentTimeMillis();
    fire(TagIntentService.class);
    assertEquals(1, RalnevanQueueSizes.tags(context));
    assertTrue(alarmOf(TagIntentService.class).getTriggerAtMs() >= before + 60000);

    fire(RegistrationIntentService.class);
    String xid = RalnevanSDK.b(context);
    assertNotNull(xid);
    assertEquals("app-key-1", server.user(xid).appKey);
    assertEquals(0, RalnevanQueueSizes.registration(context));

    fire(TagIntentService.class);
    assertTrue(server.user(xid).tags.contains("gold"));
    assertEquals(0, RalnevanQueueSizes.tags(context));

    fire(MetricsIntentService.class);
    List<String> actions = new ArrayList<String>();
    for (int i = 0; i < server.user(xid).metrics.size(); i++) {
      actions.add(server.user(xid).metrics.get(i).getString("action"));
    }
    assertTrue(actions.toString(), actions.contains("appOpened"));
    assertTrue(actions.toString(), actions.contains("appInstallNotificationsEnabled"));
    assertEquals(0, metricCount());
  }

  /** The OS's notifications turned off and on again, before the install is registered. */
  @Test
  public void osNotificationsTurnedBackOnAreStored() {
    RalnevanSDK.OsNotificationsDisabledRunnable off = new RalnevanSDK.OsNotificationsDisabledRunnable();
    off.context = context;
    off.run();
    RalnevanSDK.OsNotificationsEnabledRunnable on = new RalnevanSDK.OsNotificationsEnabledRunnable();
    on.context = context;
    on.run();
    assertTrue(Preferences.getBoolean(context, "OS_NOTIFICATIONS_ENABLED", false));
  }

  private int metricCount() {
    List<?> metrics = new MetricsDataAccess(context).getMetrics();
    return metrics == null ? 0 : metrics.size();
  }

  private ScheduledAlarm alarmOf(Class<?> listener) {
    AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    ScheduledAlarm found = null;
    for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
      Intent intent = shadowOf(alarm.operation).getSavedIntent();
      if (listener.getName().equals(intent.getStringExtra("listenerName"))) {
        found = alarm;
      }
    }
    return found;
  }

  /** Delivers the listener's alarm as the system would, then runs the service it starts. */
  @SuppressWarnings("unchecked")
  private void fire(Class<? extends IntentService> listener) throws Exception {
    ScheduledAlarm alarm = alarmOf(listener);
    assertNotNull(listener.getSimpleName() + " has no alarm", alarm);
    new AlarmReceiver().onReceive(context, shadowOf(alarm.operation).getSavedIntent());
    Intent work = shadowOf((Application) context).getNextStartedService();
    assertEquals(listener.getName(), work.getComponent().getClassName());
    Robolectric.buildIntentService(listener, work).create().handleIntent();
    assertNull(shadowOf((Application) context).peekNextStartedService());
  }

  /** The number of tasks waiting in each queue. */
  static final class RalnevanQueueSizes {
    static int registration(Context context) {
      return RegistrationQueueManger.getRegistrationTasksQueue(context).size();
    }

    static int tags(Context context) {
      return TagQueueManger.getTagTasksQueue(context).size();
    }
  }
}
