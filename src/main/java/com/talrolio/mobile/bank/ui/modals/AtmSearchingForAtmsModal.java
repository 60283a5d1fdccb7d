package com.talrolio.mobile.bank.ui.modals;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.talrolio.mobile.bank.R;

/**
 * Custom Modal shown while searching for ATMs
 * 
 */
public class AtmSearchingForAtmsModal extends AlertDialog {

    private final Context context;
    private ProgressBar progressBar;
    private final int delayMillis = 500;
    private final int maxDots = 3;
    private final int initialDots = 0;
    int dotIndex = 0;
    private final Handler handler = new Handler();

    private final Runnable tickRunnable = new Runnable() {

        @Override
        public void run() {
            // On each 500 ms tick, dotIndex cycles 0, 1, 2, 3, 0.
            dotIndex = (dotIndex < maxDots) ? (dotIndex + 1) : initialDots;
            // Each run posts the next one, so ticking goes on; no code here removes the callback.
            scheduleTick();
        }
    };

    /**
     * This constructor is responsible for initializing the object.
     * 
     * @param context Reference to the context
     * @param cancelable True in case it should be cancelable
     * @param cancelListener reference to the cancel listener
     */
    public AtmSearchingForAtmsModal(final Context context, final boolean cancelable,
            final DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;

    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {

        final View view = getLayoutInflater().inflate(R.layout.atm_loading_atms_modal, null);
        setContentView(view);
        progressBar = (ProgressBar) findViewById(R.id.progressBarsearch);
        // With no dimming and a transparent window background, only the progress layout covers the
        // screen.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        scheduleTick();

    }

    @Override
    protected void onStart() {
        super.onStart();
        handler.removeCallbacks(tickRunnable);
        scheduleTick();
    }

    @Override
    protected void onStop() {
        handler.removeCallbacks(tickRunnable);
        super.onStop();
    }

    final void scheduleTick() {
        // The Handler is bound to the Looper of the thread that created this modal, such as the
        // UI thread.
        handler.postDelayed(tickRunnable, delayMillis);

    }

}
