/*
 * Keeps the tracker's per-app state: the IDs, the event queue, the request queue and the
 * preferences, and drives startup. start stores the config and context, builds the preferences and
 * request queue, then startAsync hands a callable to the shared executor, which checks the config
 * and calls launchAsync. launchAsync waits startDelayMs, queues a referrer event from the intent
 * data, and POSTs a startup request whose query holds package, locale and pre-launch IDs. Only
 * when that request succeeds is started set and the event queue spawned; setId routes IDs into the
 * startup query before launch and into events after it.
 */
package com.dalmetro.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

class RocketFuelAPInstance
{
    static RFLog log = new RFLog(RocketFuelAPInstance.class);

    protected Context context;
    protected RocketFuelConfig config;
    protected RFRequestQueue requestQueue;
    protected PrefsHandler prefsHandler;
    /**
     * launching is set just before the startup request is sent and cleared only if send returns
     * false; starting covers the time from startAsync until its background task finishes.
     */
    protected AtomicBoolean launching = new AtomicBoolean(false);
    protected AtomicBoolean starting = new AtomicBoolean(false);
    protected AtomicBoolean started = new AtomicBoolean(false);
    /**
     * When true, the next startAsync resets the IDs, events and preferences before launching.
     */
    protected AtomicBoolean suspended = new AtomicBoolean(false);
    protected Intent intent;
    /**
     * Pause in milliseconds before the startup request; zero or a negative value skips the sleep.
     */
    protected int startDelayMs = 1000;
    protected EventQueue eventQueue = new EventQueue(this);
    /**
     * Clones of IDs set before launch, keyed by ID key; only collectStartupParams reads them.
     */
    protected ConcurrentHashMap<String, ID> ids = new ConcurrentHashMap<String, ID>();
    /**
     * Last value seen per ID key, in both branches of setId, so repeating the same value is
     * skipped.
     */
    protected ConcurrentHashMap<String, String> idValues = new ConcurrentHashMap<String, String>();
    /**
     * Replaced on each startAsync call and used to build the startup URL.
     */
    protected UUID sessionId = UUID.randomUUID();

    public RocketFuelAPInstance()
    {
        super();
    }

    /** Set a single ID. Before startup it is kept for the startup request, afterwards it is sent as an ID event. */
    public void setId(ID id)
    {
        if ((id == null) || (id.isValid() == false))
        {
            return;
        }
        // store the ID if it doesn't exist there already or if the value changes
        if ((idValues.containsKey(id.getKey()) == false)
                || (id.getValue() == null ? idValues.get(id.getKey()) != null : !id.getValue().equals(idValues.get(id.getKey()))))
        {
            // Example: setting key "email" to "a" before start stores it for the startup query;
            // setting it to "b" after launch queues an IDEvent; setting "b" again only logs.
            if (launching.get() || started.get())
            {
                Event e = new IDEvent(id);
                queueEvent(e);
            } else
            {
                // The caller's object is not stored; a clone is kept instead.
                id = (ID) id.clone();
                ids.put(id.getKey(), id);
            }
            idValues.put(id.getKey(), id.getValue());
        } else
        {
            log.debug("logID", String.format("ID %s with value %s has allready been set", id.getKey(), id.getValue()));
        }
    }

    public void queueEvent(Event event)
    {
        if ((event != null) && (event.getTypeValue() == Event.EventTypeInternal.ID.Value()))
        {
        }
        // Events without a title are dropped silently; queued events are clones, not the caller's
        // object.
        if ((event == null) || (event.hasTitle() == false))
        {
            return;
        }
        Event e = (Event) event.clone();
        eventQueue.enqueue(e);
    }

    /** * Clears the ID and event queues and the preferences, and recreates the request queue.<br> * * @return boolean */
    boolean reset()
    {
        // clear ids and event queue
        this.ids = new ConcurrentHashMap<String, ID>();
        // The maps and the event queue are replaced with new objects rather than emptied.
        this.idValues = new ConcurrentHashMap<String, String>();
        this.eventQueue = new EventQueue(this);
        // suppress cookies on the old request queue
        if (this.requestQueue != null)
        {
            // The old request queue is told to suppress cookies before it is replaced.
            this.requestQueue.suppressCookies(true);
        }
        // prefsHandler is created in start, so reset depends on start having run first.
        boolean success = this.prefsHandler.clear2();
        this.requestQueue = new RFRequestQueue(this.prefsHandler, this.context, this.config, true);
        return success;
    }

    /** * Signal to the SDK that execution has been suspended.<br> * * @param suspended */
    public void setSuspended(Boolean suspended)
    {
        // A true value makes the next startAsync call reset before launching.
        this.suspended.set(suspended);
    }

    /** * Check if the SDK believes execution has been suspended. * * @return boolean */
    public boolean isSuspended()
    {
        return this.suspended.get();
    }

    /**
     * Runs on the executor thread; returns false if the delay is interrupted or send reports
     * failure.
     */
    protected boolean launchAsync()
    {
        try
        {
            // if desired, sleep for a specified period of time before sending the startup request.
            if (startDelayMs > 0)
            {
                Thread.sleep(startDelayMs);
            }
        } catch (InterruptedException e)
        {
            log.error("TrackerSDK", "launchAsyncStart", e);
            // An interrupted delay ends startup before launching is set, so nothing is sent.
            return false;
        }
        // if we have an intent URI, send a protocol handler event
        if (intent != null)
        {
            String uri = getIntentUri(intent);
            if ((uri != null) && (uri.length() > 0))
            {
                // The intent's data URI is sent as a titled event with price 0.0; intents without
                // data send nothing.
                Event event = Event.create("ProtocolhandlerReferer", uri, 0.0);
                queueEvent(event);
            }
        }
        // send the startup request
        boolean result = false;
        HashMap<String, String> requestHeaders = new HashMap<String, String>();
        // Set before the arguments below are built, so IDs set from here on become events while
        // buildQueryString reads the ids gathered so far.
        launching.set(true);
        result = requestQueue.send(RFHttpRequest.HttpMethod.POST, buildStartupUrl(), buildQueryString(), requestHeaders, true, new RFHttpRequest.RFResponse()
        {
            @Override
            public void onSuccess(String response, Map<String, List<String>> responseHeaders)
            {
                log.debug("TrackerSDK", "launchAsyncStart: isStartFinished");
                // Only a successful startup response sets started and starts the event queue.
                started.set(true);
                eventQueue.spawn();
            }

            @Override
            public void onError(Exception e)
            {
                // launching stays set here, so IDs set later still go through the event queue.
                started.set(false);
                log.debug("TrackerSDK", "launchAsyncStart: fail", e);
            }
        });
        if (!result)
        {
            // When send reports failure, launching is cleared so later IDs are stored for the next
            // startup query again.
            launching.set(false);
        }
        return result;
    }


    /**
     * Null or empty keys and values are left out, so a missing versionName simply omits
     * "appversion".
     */
    private void putIfPresent(Map<String, String> map, String key, String value)
    {
        if (key != null
                && value != null && !key.isEmpty() && !value.isEmpty())
        {
            map.put(key, value);
        }
    }

    String buildQueryString()
    {
        StringBuilder sb = new StringBuilder();
        // Entries come from a HashMap, so the parameter order in the query is not fixed.
        for (Map.Entry<String, String> entry : collectStartupParams().entrySet())
        {
            RFRequestQueue.appendQuery(sb, entry.getKey(), entry.getValue());
        }
        return sb.toString();
    }

    /**
     * Build the Query String parameters for startup request.
     *
     * @return Map String with name-value pairs
     */
    Map<String, String> collectStartupParams()
    {
        Map<String, String> rfParams = new HashMap<String, String>();
        try
        {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            putIfPresent(rfParams, "appversion", pInfo.versionName);
            putIfPresent(rfParams, "bundleName", pInfo.packageName);
        } catch (PackageManager.NameNotFoundException nameNotFoundException)
        {
            // Without PackageInfo the app fields are omitted and startup continues.
            log.debug("getStartupParams", "Could not obtain PackageInfo", nameNotFoundException);
        }
        // Default locale, e.g. "en" and "US" for US English.
        putIfPresent(rfParams, "languageCode", Locale.getDefault().getLanguage());
        putIfPresent(rfParams, "countryCode", Locale.getDefault().getCountry());
        for (ID id : this.ids.values())
        {
            if (id.isValid() == false)
            {
                continue;
            }
            String key = id.getKey();
            // A hashed ID with key "email" yields email_md5, email_sha1 and email_sha256, and its
            // raw value is not sent.
            if (id.isHashed())
            {
                putIfPresent(rfParams, key + "_md5", Hash.md5(id.getValue()));
                putIfPresent(rfParams, key + "_sha1", Hash.sha1(id.getValue()));
                putIfPresent(rfParams, key + "_sha256", Hash.sha256(id.getValue()));
            } else
            {
                putIfPresent(rfParams, key, id.getValue());
            }
        }
        return rfParams;
    }

    public String buildStartupUrl()
    {
        // The session UUID and the configured startup URL are combined by the request queue.
        return this.requestQueue.buildUrl(sessionId, config.getStartupUrl()).toString();
    }

    public RFRequestQueue getRequestQueue()
    {
        return this.requestQueue;
    }

    public RocketFuelConfig getConfig()
    {
        return config;
    }

    public boolean isStarted()
    {
        return started.get();
    }

    public boolean isStarting()
    {
        return starting.get();
    }

    public void start(RocketFuelConfig config, Context context, Intent intent)
    {
        // A second call while starting or started is ignored.
        if (isStarted() || isStarting())
        {
            log.debug("start", "Tracker SDK already started.");
            return;
        }
        // Passing the guard replaces the config and context and creates new preferences and
        // request queue each time.
        this.config = config;
        this.context = context;
        prefsHandler = new PrefsHandler(this.context);
        requestQueue = new RFRequestQueue(prefsHandler, this.context, this.config);
        // keep the first intent passed in (may be null)
        if ((this.intent == null) && (intent != null))
        {
            this.intent = intent;
        }
        // start the SDK
        startAsync();
    }

    /**
     * Synchronized so the starting flag is read and set by one caller at a time.
     */
    public synchronized Future<Boolean> startAsync()
    {
        sessionId = UUID.randomUUID();
        // Captured before setting starting, so a second call made while one is pending submits a
        // task that returns false at once.
        final boolean wasStarting = this.starting.get();
        this.starting.set(true);
        if (isSuspended())
        {
            // Resetting after a suspension starts the new session with no old IDs, events or
            // preferences.
            this.reset();
            setSuspended(false);
        }
        Callable<Boolean> callable = new Callable<Boolean>()
        {
            @Override
            public Boolean call()
            {
                return startInBackground();
            }
            public Boolean startInBackground()
            {
                // Skipped tasks leave starting to the task that is running.
                if (started.get() || wasStarting)
                    return false;
                if (context == null || config == null)
                {
                    log.error("start", "start fail", new Exception("Application Context and Config are required"));
                    starting.set(false);
                    return false;
                }
                if (!config.isValid())
                {
                    log.error("start", "start fail", new Exception("Config is not valid and SDK did not start."));
                    starting.set(false);
                    return false;
                }
                boolean result = launchAsync();
                starting.set(false);
                return result;
            }
        };
        // The executor has one thread, so startup tasks run one after another; the Future yields
        // launchAsync's result or false.
        return ThreadedObject.getExecutor().submit(callable);
    }

    public String getIntentUri(Intent intent)
    {
        // Returns the empty string for a null intent or an intent without data.
        String uri = "";
        if (intent == null)
        {
            return uri;
        }
        Uri intentUri = intent.getData();
        if (intentUri != null)
        {
            uri = intentUri.toString();
        }
        return uri;
    }

    /**
     * Logs a generic event to the tracking back-end.
     *
     * @param event The application event to be logged.
     * @return always true
     */
    public boolean logEvent(Event event)
    {
        // Sends a GET with an empty body and no headers; the result of send is not checked, so
        // this returns true even if sending fails.
        String url = buildEventUrl(event);

        RFHttpRequest.RFResponse innerCallback = new RFHttpRequest.RFResponse()
        {
            @Override
            public void onSuccess(String response, Map<String, List<String>> responseHeaders)
            {
                log.debug("consume.onSuccess", "event was logged");
            }

            @Override
            public void onError(Exception e)
            {
                log.error("consume.onError", "event was not logged", e);
            }
        };

        getRequestQueue().send(RFHttpRequest.HttpMethod.GET, url, "", null, false, innerCallback);
        return true;
    }

    /**
     * Build the URL used to log an event.
     *
     * @return String url
     */
    public String buildEventUrl(Event event)
    {
        // Any exception, such as a null event, is logged and yields the empty string.
        String eventUrl = "";
        try
        {
            String type = String.valueOf(event.getTypeValue());
            String title = event.getTitle();
            String message = event.getMessage();
            Double price = event.getPrice();
            // Build the URL using the pieces
            String baseUrl = this.getConfig().getEventUrl();
            // The event's own UUID, not the session ID, goes into the event URL.
            StringBuilder urlb = this.getRequestQueue().buildUrl(event.getUuid(), baseUrl);
            RFRequestQueue.appendQuery(urlb, "event_type", type);
            RFRequestQueue.appendQuery(urlb, "event_title", title);
            RFRequestQueue.appendQuery(urlb, "event_message", message);
            // Price is added only when it is a finite number, e.g. 2.5 becomes "2.5"; null, NaN
            // and infinity are left out.
            if (price != null && !price.isInfinite() && !price.isNaN())
                RFRequestQueue.appendQuery(urlb, "price", price.toString());
            eventUrl = urlb.toString();
            return eventUrl;
        } catch (Exception e)
        {
            log.error("generateEventURL", "Error encountered while getting event URL", e);
            return eventUrl;
        }
    }

}
