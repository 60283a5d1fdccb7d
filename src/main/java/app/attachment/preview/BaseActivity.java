package app.attachment.preview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * The base of the SDK's screens: while a screen lives, the SDK's local broadcasts of the actions it
 * names reach its onReceive.
 */
public abstract class BaseActivity extends AppCompatActivity {
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BaseActivity.this.onReceive(context, intent);
        }
    };

    public Context getContext() {
        return this;
    }

    /**
     * Shows the action bar's back arrow, which closes the screen.
     */
    protected void setupToolbar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    public String[] getReceiverActions() {
        return new String[0];
    }

    public void onReceive(Context context, Intent intent) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getReceiverActions().length > 0) {
            IntentFilter filter = new IntentFilter();
            for (String action : getReceiverActions()) {
                filter.addAction(action);
            }
            LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        if (getReceiverActions().length > 0) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
        super.onDestroy();
    }
}
