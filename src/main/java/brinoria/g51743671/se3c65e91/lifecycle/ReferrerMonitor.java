/*
 * Captures the URI of an Android VIEW intent each time a screen renders and hands it, cut to a
 * configured maximum length, to the DeviceInfo tracker as referrer information. onScreenRender
 * feeds handleAppLink, onResult sets the length limit from the "referrerMonitor" config section,
 * and the other lifecycle callbacks only log.
 */
package brinoria.g51743671.se3c65e91.lifecycle;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Collection;

import agent.config.Listeners;
import app.config.Config;
import app.config.Policy;
import app.logging2.Logger;
import app.logging2.LoggerFactory;
import app.report.payload.DeviceInfo;
import app.device.util.InternalMarker;

@InternalMarker
public class ReferrerMonitor implements Listeners.ScreenRenderListener, Policy
{
    public static final Logger LOG = LoggerFactory.getLogger(ReferrerMonitor.class);

    public static final String REFERRER_MONITOR_KEY = "referrerMonitor";
    public static final String MAX_REFERRER_URL_LENGTH_KEY = "maxReferrerUrlLength";
    public static final int DEFAULT_MAX_URL_LENGTH = 4096;

    public final DeviceInfo eventTracker;

    /**
     * Maximum number of referrer characters kept; volatile so a value written by onResult is
     * visible to the thread running handleAppLink.
     */
    public volatile int maxControllerDepth = DEFAULT_MAX_URL_LENGTH;

    public ReferrerMonitor(DeviceInfo tracker)
    {
        eventTracker = tracker;
    }

    @Override
    public void onScreenStart(Object caller, Activity activity, String screenName)
    {
        LOG.log('d',"onActivityAppear");
    }

    @Override
    public void onScreenRender(Object caller, Activity context, String screenName)
    {
        // Activities without an intent are skipped, so handleAppLink never receives a null intent
        // from here.
        if (context != null && context.getIntent() != null)
        {
            handleAppLink(context.getIntent());
        }
    }

    @Override
    public void onScreenReady(Object caller, Activity activity, String screenName)
    {
        LOG.log('d',"onActivityStarted");
    }

    @Override
    public void onScreenStop(Object caller, Activity activity, String screenName)
    {
        LOG.log('d',"onActivityResumed");
    }

    public final void handleAppLink(Intent intent)
    {
        final String action = intent.getAction();
        Uri data  = intent.getData();
        // Only ACTION_VIEW intents with a data URI produce a referrer; other actions, or a missing
        // URI, leave the tracker untouched.
        if (Intent.ACTION_VIEW.equals(action) )
        {
            if (data != null)
            {
                LOG.log('i',"received appLinkData");
                String appLinkData = data.toString();

                // Longer URLs keep only their first maxControllerDepth characters: with the
                // default 4096, a 5000-character link is sent as its first 4096 characters.
                if (!TextUtils.isEmpty(appLinkData) && appLinkData.length() > maxControllerDepth)
                {
                    LOG.log('w', "cut referrer url:"+appLinkData);
                    appLinkData = appLinkData.substring(0, maxControllerDepth);
                }
                LOG.log('i',"send referrer event, appLinkData =" + appLinkData);
                eventTracker.setReferrerInfo(appLinkData);
            }
        }
    }

    @Override
    public Collection<Integer> getPolicyValues() {
        return Config.LIFECYCLE_POLICY_VALUES;
    }

    @Override
    public void onResult(Config config)
    {
        // A missing key falls back to 4096.
        maxControllerDepth = config.getSection(REFERRER_MONITOR_KEY).getValueOrDefault(MAX_REFERRER_URL_LENGTH_KEY, DEFAULT_MAX_URL_LENGTH);
    }
}
