package com.mellenix.mobile;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;
import com.mellenix.mobile.service.MessageListenerService;
import com.mellenix.mobile.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Base of the watch's screens: once created it learns whether the screen is round, lays itself
 * out (setupLayout) and fills in (loadContent); it reaches the phone through the wearable data
 * layer and gives up on a request the phone leaves unanswered.
 */
public class BaseActivity2 extends Activity {
    private static final long RESPONSE_TIMEOUT_MS = 30000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable noResponse = new Runnable() {
        @Override
        public void run() {
            AppUtils.showError(getApplicationContext(), getString(R.string.technical_error_message), true);
            finish();
        }
    };
    private boolean round;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        round = getResources().getConfiguration().isScreenRound();
        setupLayout();
        loadContent();
    }

    public void setupLayout() {
    }

    public void loadContent() {
    }

    public boolean isRound() {
        return round;
    }

    public boolean isRoundScreen() {
        return round;
    }

    /** The phones connected to this watch now; none when the data layer cannot be reached. Blocks. */
    public List<Node> getConnectedNodes() {
        try {
            return Tasks.await(Wearable.getNodeClient(this).getConnectedNodes(), 5, TimeUnit.SECONDS);
        } catch (Exception e) {
            AppUtils.log("BaseActivity2", "No connected nodes: " + e);
            return new ArrayList<>();
        }
    }

    public static void sendMessage(String path, String message) {
        MessageListenerService.sendMessage(path, message);
    }

    /** Analytics of the watch go to the phone, which records them. */
    public static void trackEvent(String event, String value) {
        MessageListenerService.sendMessage(event, value);
    }

    public void waitForResponse() {
        handler.postDelayed(noResponse, RESPONSE_TIMEOUT_MS);
    }

    public void stopWaitingForResponse() {
        handler.removeCallbacks(noResponse);
    }
}
