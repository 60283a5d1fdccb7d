package com.evdedex.mobile.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The lifecycle tracking as the native app's Application registers it (with no context): it
 * counts activities as they start and stop, knows the last created and resumed one, and tells
 * foreground, background and destroyed apart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApplicationLifecycleHandlerTest {
  @Test
  public void tracksActivitiesAsTheyStartAndStop() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    app.registerActivityLifecycleCallbacks(new ApplicationLifecycleHandler());
    assertTrue(ApplicationLifecycleHandler.isInitialized());

    ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
    assertTrue(ApplicationLifecycleHandler.isActivityResumed());
    assertSame(first.get(), ApplicationLifecycleHandler.getResumedActivity());
    // Registered without a context, the handler falls back to the last created activity.
    assertSame(first.get(), ApplicationLifecycleHandler.getAppContext());

    first.pause();
    ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
    first.stop();
    assertSame(second.get(), ApplicationLifecycleHandler.getResumedActivity());
    assertTrue(ApplicationLifecycleHandler.isApplicationInForeground());
    assertFalse(ApplicationLifecycleHandler.isApplicationDestroyed());

    second.pause().stop();
    assertFalse(ApplicationLifecycleHandler.isApplicationInForeground());
    // After the delay the background check clears the resumed flag on its own thread.
    ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
    for (int i = 0; i < 50 && ApplicationLifecycleHandler.isActivityResumed(); i++) {
      Thread.sleep(20);
    }
    assertFalse(ApplicationLifecycleHandler.isActivityResumed());

    first.destroy();
    assertFalse(ApplicationLifecycleHandler.isApplicationDestroyed());
    second.destroy();
    assertTrue(ApplicationLifecycleHandler.isApplicationDestroyed());
    assertEquals(second.get(), ApplicationLifecycleHandler.getCreatedActivity());
  }
}
