/*
 * Holds the process-wide live chat state: one lazily created instance keeps the current activity
 * and a list of LiveChatCallbackListener objects. Its nested EvdeDexAPI delegate fans each chat
 * event out to every listener on the activity's UI thread. startChat registers a fresh delegate
 * with ChatServiceFactory and adds the caller's listener, initSession uses whatever activity is
 * stored, and endChat issues the end request with an EndChatListener. A failed end request is
 * retried once, using a counter persisted in SharedPreferences. Success, and any failure that is
 * not retried, both call reset(), which empties the listener list and drops the static instance so
 * the next getInstance builds a new one.
 */
package com.talrolio.mobile.card.livechat;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.talrolio.mobile.card.livechat.listener.LiveChatCallbackListener;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.common.shared.net.ServiceCallSessionManager;
import com.evdedex.mobile.android.EvdeDex;
import com.evdedex.mobile.android.service.LPMobileEndChatCallback;
import com.evdedex.mobile.android.service.chat.ChatServiceFactory;
import com.evdedex.mobile.android.ui.LPMobileDelegateAPIImp;

import java.util.ArrayList;

public class LiveChatSingleton {

    /**
     * startChat and isChatAvailable both pass this same key, so they agree on availability.
     */
    private final String chatServiceKey = "mobile-service-english";
    /**
     * Used only by initSession, paired with the customer id from ServiceCallSessionManager.
     */
    private final String customerIdKey = "lpcustomerid";
    /**
     * Name of the SharedPreferences file that holds the end-session retry counter; the next
     * constant is the int key inside it.
     */
    private final static String PREF_MSM_COUNTER = "endSessionPref";
    private final static String PREF_MSM_COUNTER_IS = "endSessionPrefCounter";
    /**
     * This list is package-private because the nested delegate and EndChatListener read it
     * directly when their callbacks run. reset() replaces it with a new empty list.
     */
    ArrayList<LiveChatCallbackListener> listeners ;
    /**
     * In-memory copy of the persisted retry count. It is only refreshed by loadEndSessionCounter
     * on the failure path, so the success log prints whatever value it last held.
     */
    int endSessionCounter = 0;
    /**
     * Needed for UI-thread delivery and for SharedPreferences access; while it is null, saving the
     * counter does nothing and loading it yields 0.
     */
    private Activity activity = null;
    private static LiveChatSingleton instance;
    /**
     * Monitor for the check-and-create in getInstance, so concurrent first calls build one
     * instance.
     */
    private static Object lock = new Object();

    private LiveChatSingleton() {
        listeners = new ArrayList<LiveChatCallbackListener>();


    }

    public static LiveChatSingleton getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new LiveChatSingleton();
            }
            return instance;
        }
    }

    /**
     * Unlike startChat, this overwrites any activity already stored, and only accepts a
     * CardDrawerActivity.
     */
    public void attachActivity(CardDrawerActivity activity) {

        this.activity = activity;
        EvdeDex.a(this.activity);

    }

    public void startChat(Activity activity, LiveChatCallbackListener listener) {
        // The argument is used only when no activity is stored yet. For example, after
        // attachActivity(A), startChat(B, l) keeps A for delivery and preferences.
        if (this.activity == null)
            this.activity = activity;
        // Each call builds and hands over a new delegate bound to the stored activity, which is
        // possibly still null if neither method supplied one.
        ChatServiceFactory.a().a(
                new EvdeDexAPI(this, this.activity));
        if (listener != null) {
            // The list allows duplicates, so calling startChat twice with one listener makes it
            // receive every callback twice.
            this.addListener(listener);
            // When EvdeDex.a(chatServiceKey) is false, the same check isChatAvailable uses, the
            // new listener is told chat is unavailable right away.
            if (!EvdeDex.a(chatServiceKey))
                listener.onChatUnavailable();
        }

    }

    private void addListener(LiveChatCallbackListener listener) {
        listeners.add(listener);
    }

    private void removeAllListeners() {
        if (listeners != null)
            listeners.removeAll(listeners);
    }

    /**
     * Passes whatever activity is stored, which stays null until attachActivity or startChat has
     * run.
     */
    public void initSession() {
        EvdeDex.b(activity);

        EvdeDex.a(customerIdKey,
                ServiceCallSessionManager.getCustomerId());

    }

    public boolean isChatAvailable() {
        return EvdeDex.a(chatServiceKey);
    }

    public void endChat() {
        // Proceeds only when EvdeDex.c() is true; otherwise no listener gets an end-chat
        // callback.
        if (EvdeDex.c()) {
            // The initial request and the retry in EndChatListener.b issue this same pair of
            // calls, each time with a new EndChatListener.
            ChatServiceFactory.a().b();
            EvdeDex.a(new EndChatListener(this));

        }
    }

    /**
     * Fans each event out to every listener on the singleton. The list is read inside the
     * Runnable, so it reflects the list at the moment the Runnable runs, including an empty one
     * after reset().
     */
    public static class EvdeDexAPI extends LPMobileDelegateAPIImp {
        final LiveChatSingleton singleton;
        Activity activity;

        public EvdeDexAPI(LiveChatSingleton singleton, Activity activity) {
            this.singleton = singleton;
            this.activity = activity;
        }

        // Agent availability changed
        @Override
        public void a(final boolean enabled) {

            // Skips delivery when the delegate was built with no activity; after reset() the list
            // is empty, so nobody is notified.
            if (singleton.listeners != null && activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (enabled) {
                            for (LiveChatCallbackListener listener : singleton.listeners) {
                                listener.onChatAvailable();
                            }
                        } else {
                    
                            for (LiveChatCallbackListener listener : singleton.listeners) {
                                listener.onChatUnavailable();
                            }
                        
                        }

                    }
                });
            }

            // The base call runs whether or not listeners were notified.
            super.a(enabled);

        }

        // Chat enabled state changed
        @Override
        public void b(final boolean enabled) {
            // Uses the same guard as a(): there must be a listener list and an activity.
            if (singleton.listeners != null && activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (enabled) {
                       
                            for (LiveChatCallbackListener listener : singleton.listeners) {
                                listener.onChatAvailable();
                            }
                        } else {

                            for (LiveChatCallbackListener listener : singleton.listeners) {
                                listener.onChatUnavailable();
                                ChatServiceFactory
                                        .a()
                                        .a(
                                                new EvdeDexAPI(singleton,
                                                        activity));

                            }

                        }

                    }
                });
            }
            super.b(enabled);
        }

    }

    /**
     * Handles the outcome of an end request. A failure reloads the persisted counter: the first
     * failure reads 0, saves 1 and issues one more request, and a second failure reads 1, so it
     * resets instead. Only the success path writes 0 back.
     */
    private static class EndChatListener extends LPMobileEndChatCallback {
        final LiveChatSingleton singleton;

        EndChatListener(LiveChatSingleton singleton) {
            this.singleton = singleton;
        }

        // Session ended successfully
        @Override
        public void a() {
            // Listeners must be notified before reset(), because reset() empties the list.
            if (singleton.listeners != null) {
                for (LiveChatCallbackListener listener : singleton.listeners) {
                    listener.onChatSessionEnded();
                }
            }

            singleton.saveEndSessionCounter(0);
            Log.i("LiveChatSingleton", "End session success:: "
                    + singleton.endSessionCounter);
            singleton.reset();

        }

        // Ending the session failed
        @Override
        public void b() {
            if (singleton.listeners != null) {
                for (LiveChatCallbackListener listener : singleton.listeners) {
                    listener.onEndChatFailure();
                }
            }
            // The value comes from SharedPreferences rather than memory, so the retry decision
            // rests on the persisted count. With no activity, the load yields 0.
            singleton.endSessionCounter  = singleton.loadEndSessionCounter();   
            Log.i("LiveChatSingleton", "onFailed:: "
                    + singleton.endSessionCounter);
            // Retry ending the session once
            boolean retrying = singleton.endSessionCounter == 0;
            if (retrying) {
                singleton.endSessionCounter++;
                singleton.saveEndSessionCounter(singleton.endSessionCounter);
                ChatServiceFactory.a().b();
                EvdeDex.a(new EndChatListener(singleton));
            }

            Log.i("LiveChatSingleton", "End session Error:: "
                    + singleton.endSessionCounter);

            // Reset runs only when no retry was issued; otherwise the retry's callback resets.
            if (!retrying) {
                singleton.reset();
            }

        }
    }

    /**
     * Clears only the listeners and the static reference. The activity and counter stay on this
     * object, which callbacks may still hold.
     */
    final void reset() {
        removeAllListeners();
        // From here on the listener list is empty, so delegate and end-chat callbacks still
        // holding this instance notify nobody.
        listeners = new ArrayList<LiveChatCallbackListener>();
        // The next getInstance creates a new singleton with an empty list and a null activity.
        instance = null;
    }


    
    /**
     * commit writes synchronously, so the saved value is in place before the retry request is
     * issued.
     */
    private void saveEndSessionCounter(int i){
        
        Log.i("LiveChatSingleton", "setEndSessionPref:: "+i);
        if(activity != null){
                       
            SharedPreferences pref = activity.getSharedPreferences(PREF_MSM_COUNTER, Context.MODE_PRIVATE);
            
            pref.edit().putInt(PREF_MSM_COUNTER_IS, i).commit();
                    
        }
    }
        
    final int loadEndSessionCounter(){
        
                
        // Yields 0 both when no activity is stored and when the key has never been written.
        SharedPreferences pref = activity != null ? activity.getSharedPreferences(PREF_MSM_COUNTER, Context.MODE_PRIVATE) : null;
        return  pref != null ? pref.getInt(PREF_MSM_COUNTER_IS, 0) : 0;
        
    }

    
    
}
