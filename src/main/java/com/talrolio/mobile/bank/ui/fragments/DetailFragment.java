/*
 * Shows a spinner layout at once, then after a delay inflates the real layout in an AsyncTask and
 * swaps it into the spinner's main_layout container. The delay grows with the position argument.
 * onStop cancels a pending or running build and marks it for rescheduling, and onStart starts it
 * again with a fresh full delay.
 */
package com.talrolio.mobile.bank.ui.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.talrolio.mobile.bank.R;

public abstract class DetailFragment extends Fragment {
    private Handler handler;
    private Runnable layoutRunnable;
    LayoutCreatorTask layoutTask;
    private boolean layoutDone;
    private boolean rescheduleOnStart;

    View spinnerView;

    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, 
            Bundle savedInstanceState) {
        
        super.onCreateView(inflater, container, savedInstanceState);
        
        spinnerView = inflater.inflate(R.layout.spinner_layout, null);
        layoutDone = false;
        rescheduleOnStart = false;
        
        int delay = getDelayMillis();
        
        scheduleLayout(delay);
        
        return spinnerView; 
    }
    
    /**
     * Delay before the layout is built; it grows with the fragment's
     * "position" argument.
     */
    private int getDelayMillis() {
        Bundle args = getArguments();
        int delay = 200;
        if (args != null) {
            // A missing position key counts as 1, while a missing Bundle adds nothing: no
            // arguments gives 200 ms, position 0 gives 200, and position 2 gives 600.
            int position = args.getInt("position", 1);
            delay += 200 * position;
        }
        
        return delay;
    }
    
    private void scheduleLayout(int delay) {
        // The delay falls to zero or below only for a negative position, such as -1, which runs
        // the task at once without a Handler.
        if (delay > 0) {
            // The Handler binds to the calling thread's looper, so the runnable, and the execute
            // call it makes, run on that thread.
            handler = new Handler();
            
            layoutRunnable = new Runnable() {
                @Override
                public void run() {
                    layoutTask = new LayoutCreatorTask();
                    layoutTask.execute();
                }
            };
            
            handler.postDelayed(layoutRunnable, delay);
        } else {
            layoutTask = new LayoutCreatorTask();
            layoutTask.execute();
        }
    }
    
    protected abstract int getLayoutResId();
    
    protected abstract void setupLayout(View layout);
    
    public class LayoutCreatorTask extends AsyncTask<Void, Void, Void> {
        private View inflatedView;
        private RelativeLayout container;
        
        @Override
        protected Void doInBackground(Void... params) {
            // Inflation and setupLayout run on the background thread against a view not yet
            // attached; the container is looked up inside the spinner view.
            inflatedView = getLayoutInflater(null).inflate(getLayoutResId(), null);
            setupLayout(inflatedView);
            container = (RelativeLayout) spinnerView.findViewById(R.id.main_layout);
            return null;
        }
        
        @Override
        protected void onPostExecute(Void v) {
            // Runs on the UI thread. layoutDone becomes true even when no container was found, so
            // onStop will not reschedule the layout.
            layoutDone = true;
            //Show the Layout
            if(container != null) {
                container.removeAllViews();
                container.addView(inflatedView);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        
        if (rescheduleOnStart) {
            rescheduleOnStart = false;
            scheduleLayout(getDelayMillis());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        
        // A layout cancelled here is scheduled again in onStart when the fragment restarts.
        // A cancelled task does not reach onPostExecute.
        if (!layoutDone) {
            rescheduleOnStart = true;
        }
        if(handler != null && layoutRunnable != null) {
            handler.removeCallbacks(layoutRunnable);
        }
        if(layoutTask != null) {
            layoutTask.cancel(true);
        }
    }
}
