package app.main

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import com.akamai.botman.CYFMonitor
import com.mellenix.mobile.core.adobeTarget.AdobeTargetModule
import com.mellenix.mobile.core.fingerPrint.FingerPrintModule
import lib.mobile.app.core.shared.FingerprintFlags
import lib.mobile.app.core.shared.FingerprintStatus
import com.mellenix.mobile.core.nativeCalendar.CBBCalendarUtils
import com.mellenix.mobile.core.referAFriendActionSheet.RAFActionSheetModule
import com.mellenix.mobile.core.sessionNotification.SessionNotificationUtil
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.ReactApplication
import com.facebook.react.ReactInstanceEventListener
import com.facebook.react.ReactNativeHost
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.WritableMap
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.branch.rnbranch.RNBranchModule
import app.broadcast.BroadcastDispatcher
import runtime.bootstrap.ActivityTracker
import glassbox.sdk.DisplayNameProvider
import com.mellenix.mobile.MainApplication
import app.exception.f015760d5
import app.exception.ha026b254
import app.exception.jabf16320
import app.exception.p2d70f3a0
import app.exception.r832ad290
import app.exception.s2a0a225e
import app.exception.s5cf38298
import app.exception.ue9a393b4
import app.exception.z1271767b
import app.exception.zb3ebe44c
import brinoria.jc1a25a96.ae0a41308.se3c65e91.z076b94e6.q3097b982.i889a229b
import app.network.AppUtils
import app.network.Logger
import java.time.Instant
import java.util.HashMap

class MainActivity : ReactActivity(), DisplayNameProvider {
    private lateinit var mFirebaseAnalytics:FirebaseAnalytics
    private var initialCalendarEventCount = -1
    private var revisedCalendarEventCount = -1

//    isEventSavedInCalender will return true if CBB is saved to calendar
//    isEventDeletedFromCalender will return true if CBB event is deleted from calendar
    var isEventSavedInCalender = false
        private set
    var isEventDeletedFromCalender = false
        private set
    var isOnSaveInstanceStateCalled = false
        private set

    /**
     * Returns the name of the main component registered from JavaScript. This is used to schedule
     * rendering of the component.
     */
    override fun getMainComponentName(): String = "MelleNix"


    /**
     * Returns the instance of the [ReactActivityDelegate]. There the RootView is created and
     * you can specify the renderer you wish to use - the new renderer (Fabric) or the old renderer
     * (Paper).
     */
    override fun createReactActivityDelegate(): ReactActivityDelegate =
        MainActivityDelegate(this, mainComponentName, DefaultNewArchitectureEntryPoint.fabricEnabled)

    override fun displayName(): String {
        return "MainActivity"
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        // The tracker's hooks run before super in onCreate, onResume and onPause, so they see each
        // lifecycle step before ReactActivity handles it.
        ActivityTracker.onCreate(this, savedInstanceState)
        super.onCreate(savedInstanceState)
        // Holds back drawing until the splash conditions in SplashPreDrawListener pass, on API 31
        // and above only.
        setPreDrawListener()
        initAkamaiMonitor()
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
        initAdobeMobile()
        handleDeepLink()
        val intent = intent
        // Handles a notification tap that cold-starts the activity; onNewIntent handles taps while
        // it is already running.
        if (isIntentNotificationTap(intent)) {
            nestNotificationExtras(intent)
            emitNotificationTap(getWritableMapFromIntent(intent))
        }
    }

    private fun setPreDrawListener() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Both limits are measured from this call. With 1100 ms and 4000 ms, drawing resumes
            // after 1.1 s if the JS content is ready, and after 4 s regardless.
            val delayTime =
                //Delay the pre draw to pause at least 1.1 seconds from now
                Instant.now().plusMillis(1100L)
            val maximumDelay =
                //Set a maximum cap on the delay time
                Instant.now().plusMillis(4000L)
            // Content view of the activity
            val content = findViewById<View>(android.R.id.content)!!
            // Setup the OnPreDrawListener
            content.viewTreeObserver.addOnPreDrawListener(
                SplashPreDrawListener(
                    maximumDelay, delayTime,
                    content
                )
            )
        }
    }
//this block is responsible for handling deep link for preview
    private fun handleDeepLink() {
        val uri = intent.data
        if (uri != null) {
            val uriString = uri.toString()
            //check that uri is adobe preview mobile deeplink
            if (uriString.startsWith("adobemobile")) {
                val deepLinkUri = Uri.parse(uriString)
                val queryParameterNames = deepLinkUri.queryParameterNames
                //if adobe preview deeplink contains more than one query parameter then handle as adobe Target para-metize offer deeplink
                if (queryParameterNames.size > 1) {
                    //pass adobe para-metize offer deeplink to AdobeTargetModule to complete deeplink flow
                    AdobeTargetModule.setAdobePreviewDeeplinkUrl(deepLinkUri.toString())
                } else {
                    //set this adobe preview deeplink to adobe mobile sdk to complete deeplink flow for preview
                    s2a0a225e.setPreviewRestartDeepLink(uri)
                }
            }
        }
    }
    override fun onResume() {
        ActivityTracker.onResume(this)
        super.onResume()
        // This allows screen recording and screen capturing while the app is in the foreground
        window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        f015760d5.setApplication(application)
        f015760d5.g94554834(AppUtils.getAnalyticsDefaultData())
        // Saved state is stale once the activity is resumed again.
        isOnSaveInstanceStateCalled = false
        /*Check if calendar event count has been changed after CBB details screen is navigated. If yes,
        found then we are setting true to isEventSavedInCalender and  isEventDeletedFromCalender, which needs to
        show appropriate toast messages based on add/delete*/
        if (CBBCalendarUtils.hasNavigatedFromCBBDetailsScreen) {
            checkCalendarEventChange()
        }
        SessionNotificationUtil.emitNativeScreenRefreshEvent(this)
        // Fingerprint data is cleared only when the flag is set and FingerprintStatus agrees (merged
        // from com/mellenix/mobile/MainActivity.java).
        if (FingerprintFlags.clearPending && FingerprintStatus.shouldClear()) {
            FingerPrintModule.clearCardBankFingerPrintData(this)
        }
    }

    override fun onPause() {
        ActivityTracker.onPause(this)
        super.onPause()
        f015760d5.tc6d7b2a0()
        //Disable screen record and screen capture on app
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        // Get the current event count before adding CBB into calendar
        if (CBBCalendarUtils.hasNavigatedFromCBBDetailsScreen) {
            // Baseline for checkCalendarEventChange in the next onResume.
            initialCalendarEventCount = CBBCalendarUtils.getEventCount(this)
        }

    }

    override fun onStart() {
        super.onStart()
        z1271767b.getTrackingIdentifier(TrackingIdCallback())
        // intent here reflects the latest intent, because onNewIntent calls setIntent.
        RNBranchModule.initSession(intent.data, this)
    }

    private fun initAdobeMobile() {
        // Any exception aborts the remaining setup steps and is only logged, so the activity still
        // starts.
        try {

            f015760d5.setLogLevel(p2d70f3a0.WARNING) // [optional] set log level as DEBUG to see Adobe logs in device log

            f015760d5.setApplication(application) // in case of Android, we need to set Application object

            f015760d5.r66a1d35c(getApplicationContext().getString(R.String.aep_appId))

            val config: MutableMap<String, Any> = HashMap<String, Any>()
            val targetToken = getApplicationContext().getString(R.String.target_property_token)
            config.put("target.propertyToken", targetToken)
            // The shown code always sends this literal value.
            config.put("target.clientCode", "YOUR_TARGET_CLIENT_CODE")
            f015760d5.updateConfiguration(config)

            val extensions = listOf(
                s2a0a225e.EXTENSION,
                z1271767b.EXTENSION,
                ue9a393b4.EXTENSION,
                jabf16320.EXTENSION,
                s5cf38298.EXTENSION,
                ha026b254.EXTENSION,
                zb3ebe44c.EXTENSION,
                i889a229b.EXTENSION,
                brinoria.jc1a25a96.ae0a41308.se3c65e91.z076b94e6.c87a65a30.jabf16320.EXTENSION
            )

            f015760d5.ca870ad07(extensions, ActionCallback())

            // Set after the extension list is registered.
            f015760d5.setPrivacyStatus(r832ad290.OPT_IN)

        } catch (e: Exception) {
            Logger.e(TAG, Log.getStackTraceString(e))
        }
    }

    private fun initAkamaiMonitor() {
        CYFMonitor.initialize(application)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        isOnSaveInstanceStateCalled = false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Set before super so the flag is already true while state is being written.
        isOnSaveInstanceStateCalled = true
        super.onSaveInstanceState(outState)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Publish the configuration so it can be received
        // by the reactnative application listener
        val intent = Intent("onConfigurationChanged")
        // Configuration is Parcelable, so it can travel as an intent extra.
        intent.putExtra("newConfig", newConfig)
        BroadcastDispatcher.sendBroadcast(this, intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (isIntentNotificationTap(intent)) {
            nestNotificationExtras(intent)
            emitNotificationTap(getWritableMapFromIntent(intent))
        }
        // The `setIntent` call is needed so that consumers of the `getIntent()` pick up the
        // modified intent
        setIntent(intent)
    }

    // All extras are also nested under "notification" (merged from com/mellenix/mobile/MainActivity.java);
    // the flat extras stay in place too.
    private fun nestNotificationExtras(intent: Intent) {
        intent.putExtra("notification", intent.extras)
    }

    private fun emitNotificationTap(params: WritableMap) {
        val applicationContext = this.applicationContext.applicationContext

        // For any other application type the tap event is dropped.
        if (applicationContext is ReactApplication) {
            val reactNativeHost: ReactNativeHost =
                (applicationContext as MainApplication).reactNativeHost
            val reactInstanceManager = reactNativeHost.reactInstanceManager
            // Null until the JS bridge has loaded, as on a cold start from a notification.
            val reactContext: ReactContext? = reactInstanceManager.currentReactContext

            if (reactContext != null) {
                reactContext.getJSModule(
                    DeviceEventManagerModule.RCTDeviceEventEmitter::class.java
                ).emit("onAndroidNotificationTapped", params)
            } else {
                // If a React context doesn't already exist, register a one-time listener
                // to send an event after the context is initialized
                val listener = ReactContextListener("onAndroidNotificationTapped", params)
                reactInstanceManager.addReactInstanceEventListener(
                    object : ReactInstanceEventListener {
                        override fun onReactContextInitialized(context: ReactContext?) {
                            reactInstanceManager.removeReactInstanceEventListener(this)
                            listener.onReactContextInitialized(context)
                        }
                    }
                )
            }
        }
    }

    /**
     * Carries one event until the React context is initialized, then emits it.
     */
    private class ReactContextListener(
        private val eventName: String,
        private val params: WritableMap
    ) :
        ReactInstanceEventListener {
        override fun onReactContextInitialized(reactContext: ReactContext?) {
            emitReactEvent(eventName, params, reactContext)
        }
    }

    companion object {
        private const val TAG = "MainActivity"
        private const val DEBUG_HTTP_HOST = "127.0.0.1:8081"

        private fun emitReactEvent(
            eventName: String,
            params: WritableMap,
            context: ReactContext?
        ) {
            // A null context means nothing is emitted.
            if (context != null) {
                val jsModule =
                    context.getJSModule(
                        DeviceEventManagerModule.RCTDeviceEventEmitter::class.java
                    )
                jsModule?.emit(eventName, params)
            }
        }
    }

    /*
   Constructs a WritableMap containing details from a notification intent
   Parameters:
   intent (Intent): The intent containing the notification data
   Returns:
   WritableMap: A map with the notification details
   */
    private fun getWritableMapFromIntent(intent: Intent): WritableMap {
        // Called only after isIntentNotificationTap returned true, which requires non-null,
        // non-empty extras, so the !! below holds.
        val bundle = intent.extras
        val map = Arguments.createMap()
        if (isFidoNotification(bundle)) {
            // Missing keys become empty strings, not nulls, in the JS payload.
            map.putString("provider", bundle?.getString("provider", ""))
            map.putString("push.type", bundle?.getString("push.type", ""))
            map.putString("id", bundle?.getString("id", ""))
            map.putString("localized.push.key", bundle?.getString("localized.push.key", ""))
            map.putString("push.arguments", bundle?.getString("push.arguments", ""))
            map.putString("description", bundle?.getString("description", ""))
            map.putString("instanceId", bundle?.getString("instanceId", ""))
        } else {
            map.putString("actionIdentifier", bundle!!.getString("actionIdentifier", ""))
            map.putString("pageCode", bundle.getString("pageCode", ""))
            map.putString("formCode", bundle.getString("formCode", ""))
            map.putString("payload", bundle.getString("payload", ""))
        }
        return map
    }

    private fun isFidoNotification(dataBundle: Bundle?): Boolean {

        // Match is exact and case-sensitive.
        val providerArray = arrayOf("discover", "FidoAsys",
            "FidoMst0",
            "FidoTsys")
        // A null bundle yields null, which matches no provider.
        val localizedPushKey = dataBundle?.getString("provider", "")
        val fidoChallengeArray: List<String> = providerArray.toList()

        return fidoChallengeArray.contains(localizedPushKey)
    }

    /*
    Determines if an intent corresponds to a notification tap based on the presence of specific extras
     Parameters:
    intent (Intent): The intent to check
     Returns:
    Boolean: True if the intent is from a notification tap; otherwise, false
     */
    private fun isIntentNotificationTap(intent: Intent): Boolean {
        val bundle = intent.extras
        if (bundle != null && !bundle.isEmpty) {
            val payLoadCode = bundle.getString("payload", "")
            val pageCode = bundle.getString("pageCode", "")
            val formCode = bundle.getString("formCode", "")
            val isFromNotification =
                bundle.getBoolean("isFromNotification", false)
            val containsActionRequiredNotificationExtras =
                !(pageCode.isEmpty() && formCode.isEmpty() && payLoadCode.isEmpty())

            // && binds tighter than ||, so a listed FIDO provider alone counts as a tap, even
            // without isFromNotification.
            return isFromNotification && containsActionRequiredNotificationExtras || isFidoNotification(
                bundle
            )
        }
        return false
    }

    /*
    Check If Calendar Event Count changed or not after CBB details screen is navigated
    If updated, check what is the change ( Deleted/Added ) accordingly update isEventSavedInCalender variable
     */
    private fun checkCalendarEventChange() {

        // Cleared first so each navigation from the details screen is compared only once.
        CBBCalendarUtils.hasNavigatedFromCBBDetailsScreen = false

        //Getting the event count
        revisedCalendarEventCount = CBBCalendarUtils.getEventCount(this)

        //Check if user deleted the calendar event
        if (initialCalendarEventCount > revisedCalendarEventCount) {
            CBBCalendarUtils.removeEventFromSharedPref(
                this,
                CBBCalendarUtils.currentIndentifierKey
            )
            isEventSavedInCalender = false
            isEventDeletedFromCalender = true
        } else if (initialCalendarEventCount < revisedCalendarEventCount) {
            CBBCalendarUtils.saveEventInSharedPref(
                this,
                CBBCalendarUtils.currentIndentifierKey, CBBCalendarUtils.getNewCalendarEventId(this.contentResolver)
            )
            isEventSavedInCalender = true
            isEventDeletedFromCalender = false
        } else if (initialCalendarEventCount == revisedCalendarEventCount) {
            isEventSavedInCalender = false
            isEventDeletedFromCalender = false
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        /*
          onActivityResult is called automatically after selecting option from ActionSheet screen
          so we are passing the selected result to RAFActionSheetModule
        */
        if(requestCode == 1 && resultCode == RESULT_OK) {
            if(data != null) {
                val resultString = data.getStringExtra("result")
                 RAFActionSheetModule.bottomSheetActionSelected(resultString)
            }
        }
    }

}
