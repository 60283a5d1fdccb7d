/*
 * Keeps a visit going by polling a launch URL and turns the replies into tab visibility and
 * per-skill availability. Each request is a task posted to a main-thread Handler; the task hands
 * it to a new thread that calls launchOrContinueVisit. That method schedules the next request
 * itself, forming one self-renewing polling chain, and throttled one-off requests may restart a
 * stopped chain. After requests, a tab-update task runs updateTabShowing, which recomputes
 * availability and notifies the chat delegate and listeners. Static fields hold the visit,
 * settings, parameters and live instance, so static calls can reach the running service.
 */
package com.evdedex.mobile.android.service.visit;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.view.accessibility.AccessibilityManager;

import com.evdedex.mobile.android.ILPMobileService;
import com.evdedex.mobile.android.LPMobileLog;
import com.evdedex.mobile.android.LPMobileProperties;
import com.evdedex.mobile.android.EvdeDex;
import com.evdedex.mobile.android.model.LPMobileAppSettings;
import com.evdedex.mobile.android.model.LPMobileEnvironment;
import com.evdedex.mobile.android.model.LPMobileVisit;
import com.evdedex.mobile.android.model.Skill;
import com.evdedex.mobile.android.networking.LPNetworkException;
import com.evdedex.mobile.android.networking.NetworkCallback;
import com.evdedex.mobile.android.networking.NetworkConnectionHandler;
import com.evdedex.mobile.android.networking.visit.VisitRequestHandler;
import com.evdedex.mobile.android.service.ApplicationLifecycleHandler;
import com.evdedex.mobile.android.service.LPMobileDelegateAPI;
import com.evdedex.mobile.android.service.LPMobilePreferences;
import com.evdedex.mobile.android.service.ServiceHelper;
import com.evdedex.mobile.android.service.ServicesSharedPreferences;
import com.evdedex.mobile.android.service.StateHandler;
import com.evdedex.mobile.android.service.StateHandler.ChatLifeCycle;
import com.evdedex.mobile.android.service.StateHandler.Funnels;
import com.evdedex.mobile.android.service.StateHandler.TabSetting;
import com.evdedex.mobile.android.service.StateHandler.VisitLifeCycle;
import com.evdedex.mobile.android.service.chat.BrandingHandler;
import com.evdedex.mobile.android.service.chat.ChatServiceFactory;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class VisitService extends Service implements NetworkCallback {
	/**
	 * The %s is filled with host to give visitUrl, and the URL is rebuilt whenever host changes.
	 */
	private static final String launchUrlFormat = "https://%s/api/v1/app/launch";
	/**
	 * Set in onCreate and on the settings-change path in launchOrContinueVisit; read by
	 * FunnelSendTask.
	 */
	static String host;

	// data model objects
	static LPMobileVisit visit = new LPMobileVisit();
	/**
	 * Loaded from preferences in onCreate and saved back when a reply flags settings, localized
	 * strings or branding as changed.
	 */
	public static LPMobileAppSettings appSettings = new LPMobileAppSettings();

	/**
	 * A copy of agentAvailable that is refreshed only while getButtonVisibility is above zero, so
	 * it can lag behind agentAvailable.
	 */
	private static boolean lastAgentAvailable = false;
	/**
	 * The availability last worked out by updateTabShowing; the tab and delegate are notified only
	 * when a new result differs from it.
	 */
	private static boolean agentAvailable = false;

	/**
	 * The running service, or null before onCreate succeeds and after onDestroy; static entry
	 * points use it to reach instance state.
	 */
	private static VisitService instance = null;

	/**
	 * Parameters not yet sent. takePendingParameters hands the whole map to one request and
	 * replaces it, so each value goes out once unless a failed request stores it back.
	 */
	private static Map<String, Object> pendingParams = new HashMap<String, Object>();
	/**
	 * Every parameter ever stored; nothing here removes entries.
	 */
	private static Map<String, Object> savedParams = new HashMap<String, Object>();
	/**
	 * Holds parameters added while no instance exists, and onCreate moves them into the pending
	 * and saved maps.
	 */
	private static Map<String, Object> queuedParams = new ConcurrentHashMap<String, Object>();
	/**
	 * Set by requestNewVisit and never cleared, so every later launch sends a copy of savedParams
	 * instead of only the pending values.
	 */
	private static boolean useSavedParams = false;
	/**
	 * Guards both pendingParams and savedParams, including the map swap in takePendingParameters.
	 */
	private static Object paramsLock = new Object();

	/**
	 * Created at the end of onCreate; onDestroy removes its views but keeps the reference.
	 */
	private static TabOverlayHandler tabOverlay;

	/**
	 * The number of throttled requests queued but not yet started; acquireRunSlot keeps it at zero
	 * or one.
	 */
	private static int runCount = 0;
	private static Object runLock = new Object();

	/**
	 * Records that a forced-disable pass has already reported skills as unavailable, so the report
	 * is not repeated until forceDisable clears.
	 */
	private static boolean disabledNotified = false;
	/**
	 * Set by updateTabShowing when offline, when chat is disabled, or when the visit is neither
	 * launched nor suspended; while it is set, isSkillAvailable answers false.
	 */
	private static boolean forceDisable = false;

	private LPMobileEnvironment environment = new LPMobileEnvironment();
	/**
	 * Created along with the service on the main thread, so tasks posted here run on the main
	 * looper.
	 */
	private Handler handler = new Handler();
	/**
	 * Consecutive failed requests since the last success; any success resets it to zero.
	 */
	private int failCount = 0;
	/**
	 * True while the non-throttled polling chain has a request scheduled. Set in onCreate, which
	 * starts the chain, and in launchOrContinueVisit.
	 */
	private boolean monitoring = false;
	/**
	 * One shared task, posted for each tab update; each post starts a separate worker thread.
	 */
	Runnable tabUpdateTask = new TabUpdateTask(this);

	private String visitUrl;
	/**
	 * Returned to every bound client by onBind.
	 */
	private final ILPMobileService.Stub binder = new VisitServiceBinder(this);

	/**
	 * Claims the single throttled slot: with runCount at 0 it becomes 1 and true is returned, and
	 * every later call returns false until launchOrContinueVisit releases it.
	 */
	private static boolean acquireRunSlot() {
		synchronized (runLock) {
			if (runCount > 0) {
				return false;
			} else {
				++runCount;
				return true;
			}
		}
	}

	/**
	 * Frees the slot taken by acquireRunSlot; it is called only from launchOrContinueVisit, when a
	 * throttled request starts running.
	 */
	private static synchronized void releaseRunSlot() {
		synchronized (runLock) {
			--runCount;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// Check if the current Android Version is supported
		if (!ServiceHelper.isSdkVersionSupported(getResources())) {
			LPMobileLog.error("<VisitService.onCreate> This version is not supported by the LPMobile library");
			// Stopping here leaves instance null and queuedParams untouched.
			this.stopSelf();
			return;
		}
		// Once instance is set, later addParameters calls store values directly instead of
		// queueing them.
		instance = this;
		LPMobileLog.info("<VisitService.onCreate> LPMobile visit service started");
		// Parameters added before any instance existed move into the pending and saved maps, so
		// the first launch request carries them.
		if (queuedParams != null && !queuedParams.isEmpty()) {
			instance.storeParameters(queuedParams);
			queuedParams.clear();
		}

		if (!ApplicationLifecycleHandler.isInitialized()) {
			LPMobileLog.info("######## ApplicationLifecycleHandler not initialized - Call 'registerActivityLifecycleCallbacks(new ApplicationLifecycleHandler());' to initialize, otherwise the chat will not work in the app ######");
		}
		LPMobilePreferences.loadSettings(this, appSettings);
		ServiceHelper.populateEnvironment(this, environment, appSettings);
		LPMobileLog.info("<VisitService.onCreate> App bundleID " + environment.getAppId());
		// set the initial connections urls according to the environment, sandbox / production
		host = ServicesSharedPreferences.isProductionEnv(this) ? LPMobileProperties.getProductionHost() : LPMobileProperties.getSandboxHost();
		visitUrl = String.format(launchUrlFormat, host);

		// Starts the non-throttled polling chain. The task is posted, so it runs only after
		// onCreate returns, and by then tabOverlay below is assigned.
		monitoring = true;
		scheduleVisitRequest(false, 0);

		LPMobilePreferences.markLastUsed(this);

		// The registered callback sends connectivity changes to onNetworkChanged, which restarts
		// polling on reconnect and refreshes the tab when the network is lost.
		NetworkConnectionHandler.getInstance().init(this);
		NetworkConnectionHandler.getInstance().registerCallback(this);

		tabOverlay = new TabOverlayHandler(getApplicationContext());
	}


	@Override
	public void onDestroy() {
		super.onDestroy();

		if (LPMobileLog.isDebugEnabled()) {
			LPMobileLog.debug("<VisitService.onDestroy> destroy the visit service");
		}
		// Cleared only if it still points here, so a newer instance created in the meantime stays
		// reachable.
		if (instance == this) {
			instance = null;
		}
		if (tabOverlay != null) {
			tabOverlay.removeTabViews();
		}
	}

	/**
	 * Runs on a worker thread, one call at a time per service. wasscheduled is true for throttled
	 * requests: they release their slot and reschedule only to restart a stopped chain, so only
	 * one non-throttled chain keeps polling.
	 */
	synchronized void launchOrContinueVisit(boolean wasscheduled) {
		// Stays true unless the network is gone or retries run out; the finally block uses it to
		// decide whether to schedule the next request.
		boolean remonitor = true;
		// Declared outside the try so the catch can restore whatever parameters were taken for
		// this request.
		Map<String, Object> params = null;
		try {
			// Releasing the slot before the request lets a new throttled request queue while this
			// one runs, so parameters added mid-request still get their own send.
			if (wasscheduled) {
				releaseRunSlot();
			}
			// When offline no request is sent and remonitor drops, which ends the chain; a later
			// reconnect restarts it through onNetworkChanged.
			if (NetworkConnectionHandler.getInstance().isOnline()) {
				// In the background no request is sent, but the chain keeps polling at interval 30
				// until the app resumes.
				if (ApplicationLifecycleHandler.isActivityResumed()) {
					// check if we need to start a new visit according to account/server/skill change
					if (ServicesSharedPreferences.isSettingsChanged(this)) {
						// The flag is cleared first, so each settings change causes one reset.
						// Host, URL and environment are recomputed, and the visit id, continue URL
						// and skills are cleared with the state back at VISIT_INIT before the
						// request below is sent.
						ServicesSharedPreferences.setSettingsChanged(this, false);
						// set the initial connections urls according to the environment, sandbox / production
						host = ServicesSharedPreferences.isProductionEnv(this) ? LPMobileProperties.getProductionHost() : LPMobileProperties.getSandboxHost();
						visitUrl = String.format(launchUrlFormat, host);
						ServiceHelper.populateEnvironment(this, environment, appSettings);
						// Clean the visit data for start new visit
						visit.setVisitId("");
						visit.setContinueUrl("");
						visit.clearSkills();
						visit.updateFunnel(Funnels.VISITTED);
						StateHandler.setVisitLifeCycle(VisitLifeCycle.VISIT_INIT);
						tabOverlay.hideTab();

						if (LPMobileLog.isDebugEnabled()) {
							LPMobileLog.debug("<VisitService.launchOrContinueHttpCall> Visit setting was changed, start new visit - app id: " + environment.getAppId() + ", Skill Id:" + environment.getSkillId()
									+ ", visit base url: " + visitUrl + "********");
						}
					}

					// The useSavedParams path sends a copy, so savedParams itself stays whole; the
					// pending path empties pendingParams.
					if (useSavedParams) {
						synchronized (paramsLock) {
							params = new HashMap<String, Object>(savedParams);
						}
					} else {
						params = takePendingParameters();
					}
					// Refreshed before each send so the environment reports the current
					// accessibility state.
					updateAccessibilityState();
					// send the visit launch request
					if (VisitRequestHandler.sendLaunchRequest(environment, params, visit, visitUrl, appSettings.getAccountId()).isSuccess()) {
						// Any success ends a failure streak, so the next failure gets three fresh
						// retries.
						failCount = 0;
						// The first success from any other state marks the visit launched and runs
						// the one-time start work: saving the visit id, loading branding defaults,
						// updating the tab and sending visitStart.
						if (StateHandler.getVisitLifeCycle() != VisitLifeCycle.VISIT_LAUNCHED) {
							StateHandler.setVisitLifeCycle(VisitLifeCycle.VISIT_LAUNCHED);
							ServicesSharedPreferences.setVisitId(this, visit.getVisitId());

							BrandingHandler.loadDefaults();
							tabOverlay.handleTabVisibility();

							//send visitStart event
							ServiceHelper.sendEvent("visitStart");

							// This makes the next notifyAvailabilityForSkills pass report every
							// enabled skill, not only the changed ones.
							StateHandler.setChatActivityLeft(true);
							// sendFunnel ignores HOT_LEAD if the visit's funnel is already at or
							// past it.
							if (StateHandler.getTabSetting() == TabSetting.ALWAYS) {
								this.sendFunnel(Funnels.HOT_LEAD);
							}
						}
						// A failed chat returns to NOT_IN_CHAT once a request succeeds again.
						if (StateHandler.getChatLifeCycle() == ChatLifeCycle.CHAT_FAILED) {
							StateHandler.setChatLifeCycle(ChatLifeCycle.NOT_IN_CHAT);
						}
						// Queues updateTabShowing after every successful request so availability
						// follows the latest reply.
						sendTabVisibilityMessage();
						// Update application settings only in case the settings, localized strings or branding were changed
						if (appSettings.getChanged() || appSettings.getLocalizationChanged() || appSettings.getBrandingChanged()) {
							// Each flag is reset before its data is saved, and the overlay layout
							// is redrawn once if any of the three flags was set.
							if (appSettings.getChanged()) {
								if (LPMobileLog.isDebugEnabled()) {
									LPMobileLog.debug("<VisitService.launchOrContinueHttpCall> Handle application settings changed");
								}
								appSettings.resetChanged();
								LPMobilePreferences.saveSettings(VisitService.this, appSettings);
								ServicesSharedPreferences.setVisitId(this, visit.getVisitId());
							}
							if (appSettings.getLocalizationChanged()) {
								if (LPMobileLog.isDebugEnabled()) {
									LPMobileLog.debug("<VisitService.launchOrContinueHttpCall> Localized Strings was changed - saving it to local storage");
								}
								appSettings.resetLocalizationChanged();
								// Save the localized strings to local storage
								ServicesSharedPreferences.saveLocalizedStrings(this, appSettings.getLocalizedStrings(), environment.getSdkVersion());
								// Only the hash stays in the environment; the strings are cleared
								// from memory once they are written to storage.
								environment.setLocalizedHashStr(appSettings.getLocalizedStrings().getStringHash());
								appSettings.getLocalizedStrings().clear();
							}
							if (appSettings.getBrandingChanged()) {
								if (LPMobileLog.isDebugEnabled()) {
									LPMobileLog.debug("<VisitService.launchOrContinueHttpCall> Branding was changed - saving it to local storage");
								}
								appSettings.resetBrandingChanged();
								// Save the branding to local storage
								LPMobilePreferences.saveBranding(this, appSettings.getBranding());
								environment.setBrandingHashStr(appSettings.getBranding().getBrandingHash());
							}
							tabOverlay.updateOverlayLayout();
						}
					}
				} else {
					// app is in background don't send any request
					LPMobileLog.info("<VisitService.launchOrContinueHttpCall> application background next interval in " + 30 + " sec");
					// Going to the background suspends a launched visit once and refreshes the
					// tab; updateTabShowing then reports no agent without forcing skills off.
					if (StateHandler.getVisitLifeCycle() == VisitLifeCycle.VISIT_LAUNCHED) {
						StateHandler.setVisitLifeCycle(VisitLifeCycle.VISIT_SUSPENDED);
						VisitService.sendForcedTabUpdate();
					}
					visit.setNextInterval(30);
				}
			} else {
				remonitor = false;
				visit.setNextInterval(0);
				LPMobileLog.info("<VisitService.launchOrContinueHttpCall> Failed to find network connection - Stop visit request monitor");
			}
		} catch (Throwable error) {
			LPMobileLog.error("<VisitService.launchOrContinueHttpCall> HTTP connection failed for the " + failCount + " time");
			LPMobileLog.logException(error);
			sendTabVisibilityMessage();
			boolean stopMonitor = false;
			if (error instanceof LPNetworkException) {
				LPNetworkException exception = (LPNetworkException) error;
				// A 404 for a launched visit skips the retries: the parameters are not restored,
				// the visit is reset, and the chain stays alive with interval 0.
				if ((exception.responseCode == HttpURLConnection.HTTP_NOT_FOUND) && (StateHandler.getVisitLifeCycle() == VisitLifeCycle.VISIT_LAUNCHED)) {
					stopMonitor = true;
				}
			}
			// Parameters taken for this request go back into the pending and saved maps so the
			// next attempt sends them again.
			if (!stopMonitor && params != null) {
				//  Need to store user parameters which was attampted to send
				//  Store the parameters that failed the call in case VisitService will be still active
				storeParameters(params);
			}
			// failCount is read before it is incremented. At 0, 1 and 2 the request is retried
			// with interval 30; at 3 it becomes 4, the chain stops and the visit is reset. The
			// count keeps rising until a success, so later failures stop the chain at once.
			if ((failCount++ < 3) && !stopMonitor) {
				visit.setNextInterval(30);
			} else {
				LPMobileLog.error("<VisitService.launchOrContinueHttpCall> Failed to issue visit request stop trying after " + 3 + " times");
				visit.setNextInterval(0);
				// Only the 404 case keeps polling; once retries run out the chain ends until a
				// throttled request restarts it.
				remonitor = stopMonitor;
				visit.setVisitId("");
				visit.setContinueUrl("");
				visit.updateFunnel(Funnels.VISITTED);
				StateHandler.setVisitLifeCycle(VisitLifeCycle.VISIT_INIT);
			}
		} finally {
			// Throttled calls reschedule only when the chain has stopped, so polling never forks
			// into two loops.
			if (remonitor && (!wasscheduled || !monitoring)) {
				// Example: the network returns while monitoring is false, so the throttled call
				// reschedules and sets monitoring to true, and a second throttled call then sends
				// once without rescheduling.
				monitoring = true;
				if (LPMobileLog.isDebugEnabled()) {
					LPMobileLog.debug("<VisitService.launchOrContinueHttpCall> HTTP next-call in " + visit.getNextInterval());
				}
				scheduleVisitRequest(false, visit.getNextIntervalMillis());
			} else if (!wasscheduled) {
				monitoring = false;
			}
		}
	}


	/**
	 * Accessibility counts as active only when the accessibility manager is enabled and touch
	 * exploration is on; either one alone counts as inactive.
	 */
	private void updateAccessibilityState() {
		AccessibilityManager accessibilityManager = (AccessibilityManager) getSystemService(ACCESSIBILITY_SERVICE);
		boolean enabled = accessibilityManager.isEnabled();
		boolean touchEnabled = accessibilityManager.isTouchExplorationEnabled();
		boolean accessibilityEnabled = enabled && touchEnabled;
		environment.setAccessibilityActive(accessibilityEnabled);
	}

	/**
	 * Posts the shared tab-update task; the work then runs on a new thread, so the caller returns
	 * at once.
	 */
	private void sendTabVisibilityMessage() {
		if (LPMobileLog.isDebugEnabled()) {
			LPMobileLog.debug("Sending tab visibility message");
		}
		handler.post(tabUpdateTask);
	}

	/**
	 * Non-throttled requests are always posted. A throttled request is posted only when the run
	 * slot is free, and otherwise it is dropped and false is returned. A delay of 0 or less posts
	 * without delay.
	 */
	private boolean scheduleVisitRequest(boolean throttled, long delay) {
		if (!throttled || acquireRunSlot()) {
			// The throttled flag travels with the task so launchOrContinueVisit knows whether to
			// release the slot and whether it may reschedule.
			VisitRequestTask task = new VisitRequestTask(this, throttled);
			if (delay > 0) {
				handler.postDelayed(task, delay);
			} else {
				handler.post(task);
			}
			return true;
		} else {
			return false;
		}
	}

	public static LPMobileVisit getVisit() {
		return visit;
	}

	public static LPMobileAppSettings getAppSettings() {
		return appSettings;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LPMobileLog.info("<VisitService.onStartCommand> LPMobileService got called with " + intent);
		// START_NOT_STICKY means the system does not recreate the service after killing it unless
		// new start requests are pending.
		return START_NOT_STICKY;
	}

	/**
	 * Synchronized on the service, so tab updates from several worker threads run one at a time.
	 * It first works out availability and a force-disable flag from network, chat and visit state,
	 * and then acts only on a change.
	 */
	final synchronized void updateTabShowing() {

		boolean calculatedAgentAvailability = false;
		boolean calculatedForceDisable = false;

		LPMobileLog.info("<AGENT_AVAILABILITY setTabShowing>Start calculating - last agentAvailability state is: " + agentAvailable + ", current Account: "
				+ environment.getVisitorHashStr() + ",  and Skill: " + environment.getAccountHashStr());
		// When offline, availability stays false and forceDisable is set.
		if (NetworkConnectionHandler.getInstance().isOnline()) {

			// An active chat keeps the agent available whatever the visit state, as long as the
			// device is online.
			if (EvdeDex.isChatActive()) {
				LPMobileLog.info("<AGENT_AVAILABILITY setTabShowing> Chat is active");
				calculatedAgentAvailability = true;
			} else if (StateHandler.isChatDisabled()) {
				LPMobileLog.info("<AGENT_AVAILABILITY setTabShowing> Chat is Disable by the API - hide tab");
				calculatedAgentAvailability = false;
				calculatedForceDisable = true;
			} else if (StateHandler.getVisitLifeCycle() == VisitLifeCycle.VISIT_LAUNCHED) {
				// Conditions to set Agent as Available - Visit state is in VISIT_LAUNCHED and visitAgent status is AVAILABLE and skill List is not empty
				if (visit.getSkills() != null && !visit.getSkills().isEmpty()) {

					ConcurrentHashMap<String, ConcurrentHashMap<String, Skill>> listOfAccountSkills = visit.getSkills();
					// Skills are keyed first by getVisitorHashStr and then by getAccountHashStr,
					// and the agent is available only if that skill exists and is enabled. If
					// either key is unset, availability comes instead from the default account
					// skills holding a value equal to new Skill(true, true).
					if (environment.getAccountHashStr() != null && environment.getVisitorHashStr() != null) {
						ConcurrentHashMap<String, Skill> skillHashMap = listOfAccountSkills.get(environment.getVisitorHashStr());
						if (skillHashMap != null) {
							Skill skill = skillHashMap.get(environment.getAccountHashStr());
							if (skill != null && skill.isEnabled()) {
								LPMobileLog.info("<AGENT_AVAILABILITY setTabShowing> Agent available  for set skill: " + environment.getAccountHashStr());
								calculatedAgentAvailability = true;
							}
						}
					} else {
						// check also if the visit contain the default hashStr and skill ID values
						if (visit.getDefaultAccountSkills() != null && visit.getDefaultAccountSkills().containsValue(new Skill(true, true))) {
							LPMobileLog.info("<AGENT_AVAILABILITY setTabShowing> Agent available  for default skill");
							calculatedAgentAvailability = true;
						} else {
							LPMobileLog.info("<AGENT_AVAILABILITY setTabShowing> Agent is not available  for any skill");
						}
					}
				} else {
					LPMobileLog.info("<AGENT_AVAILABILITY setTabShowing> Agent is not available for any skill - skill list is empty");
				}
			} else if (StateHandler.getVisitLifeCycle() == VisitLifeCycle.VISIT_SUSPENDED) {
				// A suspended visit hides the agent but leaves forceDisable off, so skills are not
				// forced to report unavailable.
				calculatedAgentAvailability = false;
				LPMobileLog.info("<AGENT_AVAILABILITY setTabShowing> skip set Agent availability - visit state is not in VISIT_LAUNCHED");
			} else {
				// Any other state, such as VISIT_INIT, also forces every skill off.
				LPMobileLog.info("<AGENT_AVAILABILITY setTabShowing> skip set Agent availability - visit state is not in VISIT_LAUNCHED");
				calculatedAgentAvailability = false;
				calculatedForceDisable = true;
			}
		} else {
			LPMobileLog.info("<AGENT_AVAILABILITY setTabShowing> skip set Agent availability - network is not connected");
			calculatedForceDisable = true;
		}

		// update the tab visibility and indication and send notification to the client
		if (agentAvailable != calculatedAgentAvailability) {
			// The code below runs only on a change. For example, a change from false to true
			// re-evaluates the tab, tells the delegate chat is enabled, and sends HOT_LEAD when
			// the tab setting is ALWAYS.
			LPMobileLog.info("<AGENT_AVAILABILITY setTabShowing> Agent availability change from: " + lastAgentAvailable + ", to: " + calculatedAgentAvailability + ", For skill: "
					+ this.environment.getAccountHashStr());
			agentAvailable = calculatedAgentAvailability;
			// With getButtonVisibility at 0 or below, lastAgentAvailable keeps its old value.
			if (appSettings.getButtonVisibility() > 0) {
				lastAgentAvailable = calculatedAgentAvailability;
			}

			TabOverlayHandler tabOverlay = getTabOverlay();
			if (tabOverlay != null) {
				tabOverlay.handleTabVisibility();
			}
			LPMobileDelegateAPI chatService = ChatServiceFactory.getInstance().getDelegateApi();
			if (chatService != null) {
				LPMobileLog.info("<AGENT_AVAILABILITY setTabShowing> Delegate Method> set onEnabledChanged to " + agentAvailable + " - in setTabShowing");
				chatService.setChatEnabled(agentAvailable);
				chatService.setBackgroundMode(agentAvailable);
			}
			if (calculatedAgentAvailability && StateHandler.getTabSetting() == TabSetting.ALWAYS) {
				this.sendFunnel(Funnels.HOT_LEAD);
			}
		}
		// Stored on every call, changed or not, so isSkillAvailable and the per-skill pass see the
		// latest decision.
		forceDisable = calculatedForceDisable;
		notifyAvailabilityForSkills();
	}

	/**
	 * Tells the app, for each account and skill, whether chat is available, skipping the default
	 * account, and does nothing without a chat delegate. A skill is reported when its state
	 * changed, or when it is enabled and either forceDisable is set or the chat activity was left;
	 * under forceDisable the reported value is false.
	 */
	private void notifyAvailabilityForSkills() {
		// Update client about the visitAgent availability per Skill
		LPMobileDelegateAPI chatDelegate = ChatServiceFactory.getInstance().getDelegateApi();
		if (chatDelegate != null) {
			// Leaving force-disable re-arms the one-time disabled report for the next time
			// forceDisable is set.
			if (!forceDisable) {
				disabledNotified = false;
			}
			// While forced off, only the first pass that finds an enabled skill runs. For example,
			// two offline updates in a row report the skills as false once and then skip.
			if (!forceDisable || !disabledNotified) {
				Set entries = visit.getSkills().entrySet();
				Iterator it = entries.iterator();
				while (it.hasNext()) {
					Map.Entry pair = (Map.Entry) it.next();
					String accountName = pair.getKey().toString();
					// Do not need to update default account avalability
					if (!Skill.DEFAULT_ACCOUNT.equals(accountName)) {
						boolean updateSkillsMap = false;
						ConcurrentHashMap<String, Skill> skillsHashMap = (ConcurrentHashMap<String, Skill>) pair.getValue();
						Set skillEntries = skillsHashMap.entrySet();
						Iterator iterator = skillEntries.iterator();
						while (iterator.hasNext()) {
							Map.Entry<String, Skill> skillMap = (Map.Entry) iterator.next();
							boolean skillAvailable = skillMap.getValue().isEnabled();
							if (skillMap.getValue().isStateChanged() || (forceDisable && skillAvailable) || (StateHandler.isChatActivityLeft() && skillAvailable)) {
								String skillName = skillMap.getKey();

								// when forceDiable set - display disable skill update for each skill per account
								if (forceDisable) {
									disabledNotified = true;
									// Only the reported value becomes false; the stored skill
									// keeps its enabled flag.
									skillAvailable = false;
								}
								LPMobileLog.info("<AGENT_AVAILABILITY notifyAppForAvailabilityChangeForSkills> Delegate Method, set onEnabledChanged for account=" + accountName + " and Skill=" + skillName
										+ " to value=" + skillAvailable + ", forceDisable parameter=" + forceDisable);

								chatDelegate.showChat(skillAvailable, accountName, skillName);
								// the app was notified - clear the skill's changed flag
								Skill skillObj = skillsHashMap.get(skillName);
								// Clearing the changed flag stops the same change from being
								// reported on the next pass.
								skillObj.setStateChanged(false);
								skillsHashMap.replace(skillName, skillObj);
								updateSkillsMap = true;
								// Send skill availability update to listeners in app
								HashMap<String, Object> eventMap = new HashMap<String, Object>();
								eventMap.put("account", accountName);
								eventMap.put("skill", skillName);
								eventMap.put("available", skillAvailable);
								// Listeners get an enabledChanged event with the account, the
								// skill and the same value the delegate was given.
								ServiceHelper.dispatchEvent("enabledChanged", eventMap);

							}
						}
						if (updateSkillsMap) {
							if (LPMobileLog.isDebugEnabled()) {
								LPMobileLog.debug("<AGENT_AVAILABILITY notifyAppForAvailabilityChangeForSkills> AccountSkillMap was change - replace with the new map for account=" + accountName);
							}
							// Written back only for accounts where at least one skill was
							// reported.
							visit.getSkills().replace(accountName, skillsHashMap);
						}
					}
				}
				// Cleared only after a full pass, so a pass skipped for lack of a delegate or by
				// the disabled guard leaves the flag for the next one.
				StateHandler.setChatActivityLeft(false);
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onNetworkChanged(boolean isConnected) {
		if (isConnected) {
			// Queues one throttled request, which restarts the polling chain if it has stopped.
			visit.setNextInterval(1);
			scheduleVisitRequest(true, 0);
		} else {
			if (LPMobileLog.isDebugEnabled()) {
				LPMobileLog.debug("VisitService - network is not available, set next interval to '0'");
			}
			// Losing the network only clears the interval and refreshes the tab; the next request
			// finds itself offline and ends the chain.
			visit.setNextInterval(0);
			sendTabVisibilityMessage();
		}
	}

	public static boolean getLastAgentAvailable() {
		return lastAgentAvailable;
	}

	public static boolean isAgentAvailable() {
		return agentAvailable;
	}

	/**
	 * Looks the skill up under the current getVisitorHashStr key; returns false when no service is
	 * running.
	 */
	public static boolean isCurrentSkillAvailable(String skill) {
		return (instance != null && instance.environment != null) ? isSkillAvailable(instance.environment.getVisitorHashStr(), skill) : false;
	}

	/**
	 * Returns false while forceDisable is set, for any null argument, or when the account or skill
	 * is missing from the visit's skill map; otherwise it returns the skill's enabled flag.
	 */
	public static boolean isSkillAvailable(String account, String skill) {
		boolean skillAvailable = false;
		if (!forceDisable && visit != null && visit.getSkills() != null && account != null && skill != null) {
			ConcurrentHashMap<String, Skill> skillsHashMap = visit.getSkills().get(account);
			if (skillsHashMap != null) {
				Skill skillObj = skillsHashMap.get(skill);
				if (skillObj != null) {
					skillAvailable = skillObj.isEnabled();
				}
			}
		}
		return skillAvailable;
	}

	public static void sendForcedTabUpdate() {
		if (instance != null) {
			if (LPMobileLog.isDebugEnabled()) {
				LPMobileLog.debug("Sending forced tab update to VisitService");
			}
			instance.sendTabVisibilityMessage();
		}
	}

	/**
	 * Throttled, so this call is dropped while another throttled request is still queued; that
	 * queued request still picks up any parameters stored before it runs.
	 */
	public static void forceLaunchOrResume() {
		if (instance != null) {
			if (LPMobileLog.isDebugEnabled()) {
				LPMobileLog.debug("Sending forced launch or resume request to VisitService");
			}
			instance.scheduleVisitRequest(true, 0);
		}
	}

	public static void addParameter(String key, Object value) {
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put(key, value);
		addParameters(parameters);
	}

	/**
	 * Without an instance the values wait in queuedParams. That map is a ConcurrentHashMap, so
	 * null keys throw here; null values are skipped, as in storeParameters.
	 */
	public static void addParameters(Map<String, Object> parameters) {
		// With a live service the values are stored and a throttled request is queued to send
		// them.
		if (instance != null) {
			instance.storeParameters(parameters);
			forceLaunchOrResume();
		} else {
			//Need to store the params that should be sent on the next visit launch
			for (Map.Entry<String, Object> entry : parameters.entrySet()) {
				if (entry.getValue() != null) {
					queuedParams.put(entry.getKey(), entry.getValue());
				}
			}
		}
	}

	public static String getCurrentSkill() {
		// Returns an empty string when no service is running, as getCurrentAccount does.
		return (instance != null && instance.environment != null) ? instance.environment.getAccountHashStr() : "";
	}

	public static String getCurrentAccount() {
		return (instance != null && instance.environment != null) ? instance.environment.getVisitorHashStr() : "";
	}

	public static void setCurrentAccount(String account) {
		LPMobileLog.info("<AGENT_AVAILABILITY setCurrentAccountFromResponse>Set current account from response parser - Account: " + account);
		instance.environment.setVisitorHashStr(account);
	}

	public static void setCurrentSkill(String skill) {
		LPMobileLog.info("<AGENT_AVAILABILITY setCurrentSkillFromResponse>Set current Skill from response parser - Account: " + skill);
		instance.environment.setAccountHashStr(skill);
	}

	/**
	 * Null values are skipped. Each other value goes into pendingParams for the next send and into
	 * savedParams for a later full resend.
	 */
	private void storeParameters(Map<String, Object> parameters) {
		synchronized (paramsLock) {
			for (Map.Entry<String, Object> entry : parameters.entrySet()) {
				if (entry.getValue() != null) {
					pendingParams.put(entry.getKey(), entry.getValue());
					savedParams.put(entry.getKey(), entry.getValue());
				}
			}
		}
	}

	/**
	 * Swaps in a fresh map under the lock, so parameters stored afterwards wait for the next
	 * request and the returned map belongs to the caller alone.
	 */
	private Map<String, Object> takePendingParameters() {
		synchronized (paramsLock) {
			Map<String, Object> parameters = pendingParams;
			pendingParams = new HashMap<String, Object>();
			return parameters;
		}
	}


	/**
	 * Funnel states only move forward: a funnel whose state is not above the visit's current one
	 * is ignored, and an accepted one is sent on a new thread.
	 */
	public static void sendFunnel(Funnels funnel) {
		if (funnel != null) {
			if (funnel.getFunnelState() > visit.getFunnel().getFunnelState()) {
				Thread thread = new Thread(new FunnelSendTask(funnel));
				thread.start();
			}
		}
	}

	public static TabOverlayHandler getTabOverlay() {
		return tabOverlay;
	}

	/**
	 * Queues a throttled request and switches every later launch to sending savedParams.
	 */
	public static void requestNewVisit() {
		forceLaunchOrResume();
		useSavedParams = true;
	}

	public static void setFunnel(Funnels funnel) {
		visit.updateFunnel(funnel);
	}

}
