package latch;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import glassbox.sdk.MemoryPressureHandler;
import sdk.mobile.core.latch.CancellableCountDownLatch;
import sdk.mobile.core.latch.LatchFactory;

/**
 * The UI thread's executor, as the agent's worker threads take their screenshots through it: the
 * screen's, then the tap's, each call waiting for its own action on the UI thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MainThreadExecutorTest {
    private final Semaphore posted = new Semaphore(0);
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public boolean sendMessageAtTime(Message message, long uptimeMillis) {
            posted.release();
            return super.sendMessageAtTime(message, uptimeMillis);
        }
    };
    private final List<String> ran = new CopyOnWriteArrayList<>();

    private MainThreadExecutor.BaseUiAction adding(String event) {
        return new MainThreadExecutor.BaseUiAction() {
            @Override
            public void perform() {
                ran.add(event);
            }
        };
    }

    /** A worker thread captures the screen, then the tap; the UI thread runs once the posts are in. */
    private void screenThenTap(LatchFactory latches, long screenTimeout, int posts) throws Exception {
        MainThreadExecutor executor = new MainThreadExecutor(new MainThreadChecker(), new MemoryPressureHandler(null), handler, latches);
        Future<?> worker = Executors.newSingleThreadExecutor().submit(() -> {
            for (String event : new String[] {"screen", "tap"}) {
                executor.runOnUiThreadWithTimeout(adding(event), event.equals("screen") ? screenTimeout : 10000);
                ran.add(event + " returned");
            }
            return null;
        });
        posted.acquire(posts);
        while (!worker.isDone()) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        worker.get();
    }

    @Test
    public void aCallThatComesAsThePreviousOneIsReleasedRunsItsOwnAction() throws Exception {
        // The screen's call is released while the UI thread still ends the screen's action, and
        // the tap's call comes in then (as a loaded machine schedules it now and then).
        screenThenTap(new LatchFactory() {
            int made;

            @Override
            public CancellableCountDownLatch create(int count) {
                boolean screen = made++ == 0;
                return new CancellableCountDownLatch(count) {
                    @Override
                    public void countDown() {
                        super.countDown();
                        try {
                            if (screen) posted.tryAcquire(10, TimeUnit.SECONDS);
                        } catch (InterruptedException e) {
                            throw new IllegalStateException(e);
                        }
                    }
                };
            }
        }, 10000, 1);
        assertEquals(List.of("screen", "screen returned", "tap", "tap returned"), ran);
    }

    /** Two posts in quick succession, then a call that waits without a timeout. */
    @Test
    public void postedActionsEachRunAndAWaitingCallWaitsForItsOwn() throws Exception {
        MainThreadExecutor executor = new MainThreadExecutor(new MainThreadChecker(), new MemoryPressureHandler(null), handler, new LatchFactory());
        Future<?> worker = Executors.newSingleThreadExecutor().submit(() -> {
            for (String event : new String[] {"first post", "second post", "call"}) {
                if (event.equals("call")) executor.runOnUiThread(adding(event)); else executor.postOnUiThread(adding(event));
            }
            ran.add("call returned");
            return null;
        });
        posted.acquire(3);
        while (!worker.isDone()) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        worker.get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("first post", "second post", "call", "call returned"), ran);
    }
}
