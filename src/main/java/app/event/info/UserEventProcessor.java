/*
 * Turns app signals into EventInfo records and runs each through an analysis chain. The signals
 * are tracking events from an EventSink, touch, screen, fragment and key callbacks, and
 * orientation and connectivity changes. Each record, tagged with a TriggerType, is wrapped in an
 * EventWorker, which stamps its timestamp, runs one of the ChainHeads chains over it, sets its
 * source type, records it through the SessionChannel when asked, and reports timing to the
 * FrameListener. sendEvent decides whether a worker runs on the calling thread or is queued on the
 * TaskScheduler. Screen and fragment tracking wait screenRenderDelayMs2 before they run, and
 * onResult can change that delay. lastTouchTarget is shared by both touch callbacks to drop
 * repeats.
 */
package app.event.info;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import java.util.Collection;
import java.util.Map;

import glassbox.sdk.MemoryPressureHandler;
import app.capture.ChainHeads;
import app.capture.ChainNode;
import app.config.Config;
import app.config.Policy;
import app.deviceid.DeviceIdManager;
import brinoria.g51743671.se3c65e91.exception.PlainException;
import brinoria.g51743671.se3c65e91.exception.TaskScheduleException;
import brinoria.g51743671.se3c65e91.exception.UnsupportedOperationFailure;
import window.hook.ViewDescriptor;
import window.hook.ViewHookTarget;
import http.capture.HttpTransaction;
import app.event3.EmptyJsonSupplier;
import app.logging2.Logger;
import app.logging2.LoggerFactory;
import agent.config.FrameListener;
import agent.config.Listeners.FragmentEventListener;
import agent.config.Listeners.IndexedListener;
import agent.config.Listeners.ObjectStateListener;
import agent.config.Listeners.ScreenRenderListener;
import app.report.payload.MapPayload;
import brinoria.g51743671.se3c65e91.lifecycle.ScreenNameTracker;
import brinoria.g51743671.se3c65e91.lifecycle.TimerPair;
import latch.TaskScheduler;
import latch.TaskScheduler.TaskType;
import touch.EventCounter;
import touch.TouchEventInfo;
import touch.TouchEventSource;
import app.event2.EventAction;
import app.event2.EventSink;
import app.event2.EventSink.EventListener;
import app.event2.EventSink.EventType;
import app.event2.FatalExceptionHandler;
import app.event2.SessionChannel;
import app.event2.TrackingEvent;
import app.device.util.CollectionUtils;
import app.device.util.StackTraces;
import brinoria.g51743671.se3c65e91.view.ViewUtils;
import webview.delegate.DomBlob;
import webview.delegate.DomEvent;
import brinoria.g51743671.se3c65e91.window.AppState;
import brinoria.g51743671.se3c65e91.window.ServiceRegistry;
import brinoria.g51743671.se3c65e91.window.ViewStackManager;

/**
 * The entity for handle and process user event, prepare the event by retrieving view tree and then
 * dispatch it.
 */
public class UserEventProcessor implements TrackerListener,
		TouchEventSource.Listener,
		ScreenRenderListener,
		ObjectStateListener,
		IndexedListener,
		Policy,
		FragmentEventListener {

	public static final Logger LOGGER = LoggerFactory.getLogger(UserEventProcessor.class);
	/**
	 * Fetched from the ServiceRegistry in the constructor and used only by logFailure, to count
	 * processing failures.
	 */
	public final EventCounter configuration;
	/**
	 * Holds the MemoryPressureHandler argument, not the EventSink; it is only called when
	 * processing hits an OutOfMemoryError.
	 */
	public final MemoryPressureHandler eventSink;
	public final TaskScheduler taskScheduler;
	public final ChainHeads pageTracker;
	public final ViewStackManager appState;
	public final DeviceIdManager appInfo;
	public final ServiceRegistry configProvider;
	public final SessionChannel eventReporter;
	public final ScreenNameTracker sessionTracker;
	public final FrameListener metricsRecorder;
	/**
	 * Delay in milliseconds before scheduled screen and fragment tracking runs; onResult replaces
	 * it from "screenRenderTimeDelayMs", falling back to the same 700.
	 */
	public long screenRenderDelayMs2 = 700L;
	/**
	 * Last touch target that produced an event; a following touch whose target equals it is
	 * dropped, so two identical taps in a row give one event.
	 */
	public TouchEventInfo lastTouchTarget;

	/**
	 * Stores the collaborators, then registers one listener per EventType on the given EventSink,
	 * so the events arrive on whatever thread that sink notifies on.
	 */
	public UserEventProcessor(SessionChannel eventReporter,
			ChainHeads pageTracker,
			TaskScheduler taskScheduler,
			DeviceIdManager appInfo,
			EventSink eventSink,
			ViewStackManager appState,
			MemoryPressureHandler memoryPressureHandler,
			FatalExceptionHandler fatalExceptionHandler,
			ScreenNameTracker screenNameTracker,
			ServiceRegistry serviceRegistry,
			FrameListener metricsRecorder) {

		this.pageTracker = pageTracker;
		this.taskScheduler = taskScheduler;
		this.appInfo = appInfo;
		this.eventReporter = eventReporter;
		this.appState = appState;
		this.eventSink = memoryPressureHandler;
		this.sessionTracker = screenNameTracker;
		this.configProvider = serviceRegistry;
		this.metricsRecorder = metricsRecorder;
		configuration = (EventCounter) serviceRegistry.get(33);
		// Here eventSink is the constructor parameter, which hides the field of the same name; the
		// error listener is wrapped by the FatalExceptionHandler before registration.
		eventSink.addListener(EventType.Error,
				fatalExceptionHandler.wrapListener(
						new EventListener() {
							@Override
							public void onEvent(TrackingEvent trackingEvent) {
								LOGGER.log('d', "On error event %s", trackingEvent);
								// Only an explicit Boolean.FALSE counts as handled; a missing or
								// TRUE "isFatalException" makes the crash fatal.
								boolean handledException = Boolean.FALSE.equals(trackingEvent
										.getProperty("isFatalException"));
								EventInfo eventInfo = buildCrashEvent(trackingEvent, handledException);
								// Handled crashes were already recorded inside buildCrashEvent
								// (reportEvent equals handledException), while fatal ones skip
								// that and go out through report here, so each crash leaves the
								// reporter by exactly one path.
								if (!handledException) {
									eventReporter.report(eventInfo);
								}
							}
						}));
		eventSink.addListener(EventType.ViewFocusedChanged, new EventListener() {
			@Override
			public void onEvent(TrackingEvent viewFocusEvent) {
				if (viewFocusEvent == null) {
					LOGGER.log('w', "event notification with null parameters !");
					return;
				}
				LOGGER.log('d', "On Event for event %s", viewFocusEvent.getEventType());
				EventInfo eventInfo = new EventInfo(appInfo.getSessionId(), EventAction.SetText);
				eventInfo.parentView = viewFocusEvent.getView();
				// The focus time is copied only when it is a Long; otherwise the timestamp set by
				// the EventInfo constructor is kept.
				if (viewFocusEvent.getProperty("FocusTime") instanceof Long) {
					eventInfo.timestamp = (Long) viewFocusEvent.getProperty("FocusTime");
				}
				sendEvent(TriggerType.View, eventInfo, false);
			}
		});
		eventSink.addListener(EventType.WebViewEvent, new EventListener() {
			@Override
			public void onEvent(TrackingEvent domEvent) {
				LOGGER.log('d', "On hybrid dom event");
				// Without a "dom" property the action falls back to NonNative and a null callback
				// is stored.
				DomEvent domEvent2 = (DomEvent) domEvent.getProperty("dom");
				EventAction eventAction =
						domEvent2 != null ?
								domEvent2.getAction() :
								EventAction.NonNative;

				EventInfo eventInfo = new EventInfo(appInfo.getSessionId(), eventAction);
				eventInfo.setCallback(domEvent2);
				eventInfo.parentView = domEvent.getView();
				// With TriggerType.Web, setTimestamp takes the time from the page info instead of
				// the clock, and setSourceType assigns source type 1.
				sendEvent(TriggerType.Web, eventInfo, false);
			}
		});
		eventSink.addListener(EventType.DialogPopup, new EventListener() {
			@Override
			public void onEvent(TrackingEvent dialogEvent) {
				LOGGER.log('d', "onDialog event triggered post delay ");
				EventInfo eventInfo =
						new EventInfo(appInfo.getSessionId(), EventAction.Alert);
				// Dialog events fill view with the target view, not parentView as the focus and
				// DOM events do.
				eventInfo.view = dialogEvent.getTargetView();
				sendEvent(TriggerType.Dialog, eventInfo, false);
			}
		});
		eventSink.addListener(EventType.StartScreenName, new EventListener() {
			@Override
			public void onEvent(TrackingEvent trackingEvent) {
				// The tilt flag is passed as true, so trackActivityView marks this screen event
				// finished; the top activity and the current time are taken at notification.
				trackActivityView(trackingEvent.getView(), appState.getTopActivity(),
						System.currentTimeMillis(), true, TriggerType.StartScreenName);
			}
		});
		eventSink.addListener(EventType.Custom, new EventListener() {
			@Override
			public void onEvent(TrackingEvent trackingEvent) {
				Map parameters = (Map) trackingEvent.getProperty("parameters");
				int eventValue = trackingEvent.getType();
				Map eventData = (Map) trackingEvent.getProperty("extraInfo");
				EventInfo customEventInfo =
						new EventInfo(appInfo.getSessionId(), trackingEvent.getTypeName(),
								eventValue, parameters);
				if (eventData != null) {
					customEventInfo.payload = new MapPayload(eventData);
				}
				// Custom events bypass sendEvent and run on the calling thread through execute,
				// which uses the last chain and records the event.
				new EventWorker(TriggerType.Custom, customEventInfo).execute();
			}
		});
		eventSink.addListener(EventType.PayLoad, new EventListener() {
			@Override
			public void onEvent(TrackingEvent trackingEvent) {
				HttpTransaction requestResponseInfo =
						(HttpTransaction) trackingEvent.getProperty("rawhttp");
				LOGGER.log('d', "On PayLoad event, requestResponseInfo=%s",
						requestResponseInfo);
				EventInfo info = new EventInfo(appInfo.getSessionId(), app.event2.EventType.rawCapture);
				// With TriggerType.PayLoad, setTimestamp uses the raw transaction's start time, so
				// the event is dated by the request, not by its arrival here.
				info.rawData = requestResponseInfo;
				sendEvent(TriggerType.PayLoad, info, false);
			}
		});
		eventSink.addListener(EventType.PageUnload, new EventListener() {
			@Override
			public void onEvent(TrackingEvent trackingEvent) {
				LOGGER.log('d', "On PageUnload event");
				Object pageUnloadMetrics = trackingEvent.getProperty("PageUnloadMetrics");
				TimerPair unloadMetadata = pageUnloadMetrics != null ? (TimerPair) pageUnloadMetrics : null;
				Map recentMetadata = null;
				Object fragmentsMetrics = trackingEvent.getProperty("PageUnloadFragmentsMetrics");
				// Fragment metrics are used only when they are a Map; anything else leaves them
				// null.
				if (fragmentsMetrics instanceof Map) {
					recentMetadata = (Map) fragmentsMetrics;
				}
				EventInfo info =
						new EventInfo(appInfo.getSessionId(), trackingEvent.getActivityClass(),
								unloadMetadata, recentMetadata);
				sendEvent(TriggerType.PageUnload, info, false);
			}
		});
		eventSink.addListener(EventType.Debug, new EventListener() {
			@Override
			public void onEvent(TrackingEvent trackingEvent) {
				LOGGER.log('d', "On Debug event");
				String message = (String) trackingEvent.getProperty("message");
				String stackTrace = (String) trackingEvent.getProperty("errorMessage");
				// The event must carry a Long "timestamp" and an Integer "id", because both are
				// unboxed directly.
				long timestamp = (Long) trackingEvent.getProperty("timestamp");
				int errorType = (Integer) trackingEvent.getProperty("id");
				Collection collected_data = (Collection) trackingEvent.getProperty("prev");
				EventInfo eventInfo =
						new EventInfo(appInfo.getSessionId(), errorType, message, timestamp,
								stackTrace, collected_data);
				sendEvent(TriggerType.Debug, eventInfo, false);
			}
		});
		eventSink.addListener(EventType.Background, new EventListener() {
			@Override
			public void onEvent(TrackingEvent trackingEvent) {
				LOGGER.log('d', "On AppBackground event");
				EventInfo eventInfo = new EventInfo(appInfo.getSessionId(), EventAction.Background);
				sendEvent(TriggerType.AppBackground, eventInfo, false);
			}
		});
		eventSink.addListener(EventType.DomBlob, new EventListener() {
			@Override
			public void onEvent(TrackingEvent trackingEvent) {
				LOGGER.log('d', "On dom blob event");
				DomBlob domBlob = (DomBlob) trackingEvent.getProperty("dom");
				EventInfo eventInfo = new EventInfo(appInfo.getSessionId(), domBlob);
				// The DOM blob is queued on the scheduler when no popup, dialog or floating window
				// is on top, and runs inline otherwise.
				sendEvent(TriggerType.View, eventInfo, isNonPopupScreen());
			}
		});
		eventSink.addListener(EventType.Stats, new EventListener() {
			@Override
			public void onEvent(TrackingEvent trackingEvent) {
				EventInfo info = new EventInfo(appInfo.getSessionId(), app.event2.EventType.deviceStats);
				// Stats events carry the shared empty JSON supplier as their click info.
				info.clickInfo = EmptyJsonSupplier.EMPTY;
				EventWorker worker = new EventWorker(TriggerType.Metrics, info);
				// Runs the worker directly on the second chain with recording on, skipping
				// sendEvent and the scheduler.
				worker.processEvent(pageTracker.getSecondChain(), true);
			}
		});
	}

	@Override
	public Collection<Integer> getPolicyValues() {
		return Config.POLICY_VALUES;
	}

	/**
	 * Only logs; stopping a screen produces no event.
	 */
	@Override
	public void onScreenStop(Object applicationClass, Activity activity, String processingPage) {
		LOGGER.log('d', "onActivityResumed");
	}

	@Override
	public void onSaved(final String targetScreen, final TrackingEvent trackingEvent) {
		try {
			// Fragments flagged as system components produce no event and schedule nothing.
			if (Boolean.TRUE.equals(trackingEvent.getProperty("isSystemComponent"))) {
				LOGGER.log('w', "Ignoring fragment %s as it is a system fragment", targetScreen);
				return;
			}
			// The fragment event is built only when the task runs, after screenRenderDelayMs2, so
			// the view stack read below is the one present at that time.
			this.taskScheduler.schedule(new Runnable() {
				@Override
				public void run() {
					sessionTracker.trackScreen(targetScreen);
					View mainView = trackingEvent.getTargetView();
					Collection<ViewHookTarget> snapshot = appState.getStackSnapshot();
					// With two or more stacked hook targets, the last one's view replaces the
					// fragment's target view; with zero or one, the target view is kept.
					if (snapshot != null && snapshot.size() > 1) {
						ViewDescriptor head = CollectionUtils.lastElement(snapshot);
						if (head != null) {
							mainView = head.getView();
						}
					}
					EventInfo displayEventInfo =
							new EventInfo(appInfo.getSessionId(), mainView,
									trackingEvent.getView());
					String dismissedScreen =
							(String) trackingEvent.getProperty("dismissedScreen");
					// The dismissed screen name is attached only when the event carries one.
					if (dismissedScreen != null) {
						displayEventInfo.addExtra("PREV_DISMISSED_SCREEN",
								dismissedScreen);
					}
					sendEvent(TriggerType.Fragment, displayEventInfo, false);
				}
			}, TaskType.Fragment, true, screenRenderDelayMs2);
		} catch (Exception e) {
			LOGGER.log('e', "Could not schedule task %s due to exception", e, new Object[]{
					TaskType.Fragment});
		}
	}

	@Override
	public void onObjectPaused(Object applicationClass) {
		LOGGER.log('d', "On Back Key clicked");
		// Builds a Back action on the current root view and processes it synchronously as a Key
		// event.
		EventInfo info = new EventInfo(appInfo.getSessionId(), EventAction.Back, appState.getRootView());
		sendEvent(TriggerType.Key, info, false);
	}

	@Override
	public void onObjectResumed(Object applicationClass) {
		LOGGER.log('d', "On Menu Key clicked");
	}

	@Override
	public void onResult(Config configuration) {
		// A missing key yields 700, the same value the field starts with.
		screenRenderDelayMs2 =
				configuration.getValue("screenRenderTimeDelayMs", Long.valueOf(700L)).longValue();
	}

	@Override
	public void onDetectorConnected(Object activityDetector) {
		LOGGER.log('d', "connected to detector %s", activityDetector);
	}

	@Override
	public void onConnectivityChanged(boolean networkConnected) {
		LOGGER.log('d', "On Connectivity changed");
		EventInfo info = new EventInfo(appInfo.getSessionId(), app.event2.EventType.deviceStats);
		// Both directions use the deviceStats type; only the trigger, NetworkConnected or
		// NetworkLost, tells them apart.
		sendEvent(
				networkConnected ? TriggerType.NetworkConnected : TriggerType.NetworkLost,
				info, isNonPopupScreen());
	}

	@Override
	public void onTouchStart(Object applicationClass, TouchEventInfo viewInfo,
			EventAction sequenceId,
			View rootView) {
		// A null target or a repeat of the last target is dropped before any EventInfo is built.
		if (viewInfo == null || viewInfo.equals(lastTouchTarget)) {
			LOGGER.log('w', "drop event after repeat it %s", lastTouchTarget);
			return;
		}
		EventInfo info = new EventInfo(appInfo.getSessionId(), sequenceId);
		info.setSourceTarget(viewInfo);
		info.view = rootView;
		sendEvent(TriggerType.Touch, info, isNonPopupScreen());
		// The target is remembered only after the event has been handed to sendEvent.
		lastTouchTarget = viewInfo;
	}

	@Override
	public void onTouchEvent(Object applicationClass, TouchEventInfo topParent, TouchEventInfo
			currentParent,
			EventAction actionID, View activityDecorViewRoot) {

		// Uses the same lastTouchTarget as onTouchStart, so a start and a later touch on an equal
		// target also collapse into one event.
		if (topParent == null || topParent.equals(lastTouchTarget)) {
			LOGGER.log('w', "drop event after repeat it %s", lastTouchTarget);
			return;
		}
		EventInfo eventInfo =
				new EventInfo(appInfo.getSessionId(), topParent, currentParent, actionID,
						activityDecorViewRoot);
		sendEvent(TriggerType.Touch, eventInfo, isNonPopupScreen());
		lastTouchTarget = topParent;
	}

	@Override
	public void onIndexed(Object applicationClass, int newOrientation) {
		LOGGER.log('d', "On Orientation changed");
		// Orientation changes while in the background, or with no view elements tracked, produce
		// no event and leave the dismissing flag untouched.
		if (appState.isInBackground() || !appState.hasViewElements()) {
			LOGGER.log('d', "Detected application orientation change while application is " +
					"background. not sending tilt event");
			return;
		}
		EventInfo info = new EventInfo(appInfo.getSessionId(), newOrientation);
		// The flag is read and cleared by the next trackActivityEvent, which then marks that
		// activity event finished as a tilt-triggered screen.
		appState.setDismissing(true);
		sendEvent(TriggerType.Tilt, info, isNonPopupScreen());

	}

	/**
	 * Its result is the delayable flag in sendEvent: events under a popup, dialog or floating
	 * window run inline, all others are queued.
	 */
	public final boolean isNonPopupScreen() {
		AppState.HookConfig topType = appState.getTopType();
		return topType != AppState.HookConfig.Popup &&
				topType != AppState.HookConfig.Dialog &&
				topType != AppState.HookConfig.FloatingWindow;
	}

	/**
	 * Processes the crash on the second chain before returning, recording it only when
	 * handledException is true; the caller decides whether to report it.
	 */
	public final EventInfo buildCrashEvent(TrackingEvent trackingEvent, boolean handledException) {
		EventInfo eventInfo = new EventInfo(this.appInfo.getSessionId(), EventAction
				.UnHandledException);
		Throwable throwable = (Throwable) trackingEvent.getProperty("exception");
		Map threads = (Map) trackingEvent.getProperty("runningThreads");
		Thread currentThread = (Thread) trackingEvent.getProperty("currentThread");
		// "crashDuration" is unboxed directly, so every error event must carry it;
		// "isFatalException" is passed as a Boolean and may be null.
		long duration = (Long) trackingEvent.getProperty("crashDuration");
		eventInfo.recordCrash(throwable, currentThread, threads, duration,
				(Boolean) trackingEvent.getProperty("isFatalException"));
		Integer pointerValue = (Integer) trackingEvent.getProperty("anrSequenceCount");
		// The ANR sequence count is copied into pointerCount only when present.
		if (pointerValue != null) {
			eventInfo.pointerCount = pointerValue;
		}

		EventWorker eventWorker = new EventWorker(TriggerType.Crash, eventInfo);
		eventWorker.processEvent(pageTracker.getSecondChain(), handledException);
		return eventInfo;
	}

	public final void sendEvent(TriggerType eventSource, EventInfo eventInfo) {
		sendEvent(eventSource, eventInfo, isNonPopupScreen());
	}

	/**
	 * When delayable, the worker is queued as an Event task with no delay and without waiting for
	 * web tasks; if queuing throws, it is processed at once on the pre chain instead. Otherwise it
	 * runs on the main chain on the calling thread.
	 */
	public void sendEvent(TriggerType eventSource, EventInfo eventInfo, boolean delayable) {
		final EventWorker eventWorker = new EventWorker(eventSource, eventInfo);
		if (delayable) {
			try {
				taskScheduler.schedule(eventWorker, TaskType.Event, false, 0L);
			} catch (TaskScheduleException e1) {
				LOGGER.log('e', "could not start processing event %s due to exception %s",
						eventInfo.getCategory(), e1.getMessage());
				LOGGER.log('d', "Attempting recovery for event %s", eventInfo.getCategory());
				eventWorker.retry();
			}
		} else {
			// process synchronously on the calling thread
			eventWorker.run();
		}
	}

	@Override
	public void onScreenStart(Object applicationClass, final Activity activity, String processingPage) {
		// The start time is taken before the delay, so the activity event is dated when the screen
		// started, not when the task runs.
		long startTime = System.currentTimeMillis();
		sessionTracker.trackScreen(processingPage);
		Runnable track_event = new Runnable() {
			@Override
			public void run() {
				trackActivityEvent(activity, startTime);
			}
		};
		// Waits for web tasks and then for screenRenderDelayMs2, 700 ms by default, before
		// tracking the activity.
		scheduleTask(TaskType.Activity, track_event, true, screenRenderDelayMs2);
	}

	/**
	 * No-op; render, ready and the fragment lifecycle callbacks below produce no event here.
	 */
	@Override
	public void onScreenRender(Object applicationClass, Activity activity, String processingPage) {
	}

	@Override
	public void onCreated(String mLabel) {
	}

	@Override
	public void onStarted(String mLabel) {
	}

	@Override
	public void onResumed(String mLabel, TrackingEvent event) {
	}

	@Override
	public void onPaused(String mLabel, TrackingEvent event) {
	}

	@Override
	public void onScreenReady(Object applicationClass, Activity activity, String processingPage) {
	}

	@Override
	public void trackActivityEvent(final Activity activity, long activityStartTime) {
		// A null activity is logged and dropped, and the dismissing flag stays set.
		if (activity == null) {
			LOGGER.log('s', "Empty activity");
			return;
		}

		// The flag is cleared right after reading, so only the first activity event after an
		// orientation change counts as tilt-triggered.
		boolean tiltTrigger = appState.isDismissing();
		LOGGER.log('d', "Is Triggering Activity from Tilt Event: " + tiltTrigger);
		appState.setDismissing(false);

		// Without a root view nothing is tracked and the event is dropped.
		View activityDecorView = ViewUtils.getRootView(activity.getWindow());
		if (activityDecorView != null) {
			trackActivityView(activityDecorView, activity, activityStartTime, tiltTrigger,
					TriggerType.Activity);
		} else {
			LOGGER.log('e', "Failed extracting root view from activity %s, dropping activity " +
					"event", activity);
		}
	}

	public final void scheduleTask(TaskType taskType, Runnable taskRunnable, boolean afterWebTasks,
			long taskDelay) {
		try {
			// A TaskScheduleException is logged and the task is dropped; other exceptions
			// propagate to the caller.
			this.taskScheduler.schedule(taskRunnable, taskType, afterWebTasks, taskDelay);
		} catch (TaskScheduleException e) {
			LOGGER.log('s', "Could not schedule task %s due to exception", e, new Object[]
					{taskType});
		}
	}

	/**
	 * Track an activity view and provide all relevant
	 * information to its analysers. The processing is
	 * synchronous and so any duration spent in the {@link EventWorker}
	 * will add to the reaction time of the application.
	 *
	 * @param activityDecorView - the activity decor view from which to extract
	 *                          a view tree
	 * @param activity          - the tracked activity
	 */
	public final void trackActivityView(View activityDecorView, final Activity activity,
			long startTime, boolean tiltTrigger, TriggerType eventSource) {

		// The event carries the activity's class, its decor view and the start time given by the
		// caller.
		EventInfo activityEventInfo =
				new EventInfo(this.appInfo.getSessionId(), activity.getClass(), activityDecorView,
						startTime);

		if (tiltTrigger) {
			activityEventInfo.finished = true;
		}

		// Call the handler directly, no need to run it asynchronously on another thread
		new EventWorker(eventSource, activityEventInfo).run();
	}

	/**
	 * Set timestamp to event
	 *
	 * @param triggerType the event sourceType to set
	 * @param info        the event
	 */
	public static void setTimestamp(TriggerType triggerType, EventInfo info) {

		// if timestamp was already set skip this step
		if (info.getLatency() > 0L) {
			// A latency above zero means a timestamp was set earlier, for example by a retried or
			// reused EventInfo, so it is kept.
			LOGGER.log('d', "skip set timestamp for method=%s", triggerType);
			return;
		}

		// Web takes the page info time, PayLoad takes the raw transaction start, and every other
		// trigger takes the current clock.
		long timestamp = triggerType == TriggerType.Web ?
				info.getPageInfo().getTimestamp() :
				(triggerType == TriggerType.PayLoad ? info.getRawData().getStartTimeMillis() : System.currentTimeMillis());
		info.setLatency(timestamp);
	}

	public final void setSourceType(EventInfo info, TriggerType fallbackType) {

		// Web trigger gives 1; any other trigger gives 6 when the parent view is a WebView and 2
		// otherwise, so a focus event on a WebView gets 6; the value is stored through
		// setRotation.
		int sourceType = TriggerType.Web == fallbackType ? 1 :
				(info.getParentView() instanceof WebView ? 6 : 2);

		info.setRotation(sourceType);
	}

	/**
	 * Asynchronous runnable of the analysis and report tasks
	 */
	public class EventWorker implements Runnable {

		public final EventInfo event;
		public final TriggerType eventType;

		/**
		 * The timestamp is set at construction, so a queued worker carries the time it was
		 * created, not the time it runs.
		 */
		public EventWorker(TriggerType sourceType, EventInfo eventInfo) {
			eventType = sourceType;
			event = eventInfo;
			setTimestamp(sourceType, event);
		}

		@Override
		public String toString() {
			return "User Event Processor Event Worker runnable";
		}

		@Override
		public void run() {
			// Used by sendEvent for inline and scheduled runs; processes on the main chain and
			// records.
			processEvent(pageTracker.getMainChain(), true);
		}


		/**
		 * Execute method and if failing log and report the exception.
		 */
		public void execute() {
			// Processes on the last chain and records; used for custom events.
			processEvent(pageTracker.getLastChain(), true);
		}

		/**
		 * Execute method and if failing log and report the exception.
		 *
		 * @param reportEvent if false, don't report the event (only record it)
		 */
		public void execute(boolean reportEvent) {
			// Processes on the second chain, recording only when reportEvent is true.
			processEvent(pageTracker.getSecondChain(), reportEvent);
		}

		/**
		 * Execute method and if failing log and report the exception.
		 */
		public void retry() {
			// Processes on the pre chain and records; sendEvent uses it when scheduling fails.
			processEvent(pageTracker.getPreChain(), true);
		}

		public final void logFailure(Throwable throwable) {
			try {
				// Counts the failure under "UserEventProcessChain" with the event category, the
				// throwable, its message and its stack trace.
				configuration.increment("UserEventProcessChain", String.format(
						"action: %s, %s: " +
								"" +
								"" +
								"%s, stackTrace: %s",
						event.getCategory(), throwable.toString(),
						throwable.getMessage(),
						StackTraces.getStackTraceString(throwable)));
			} catch (Throwable exception) {
				// Every failure of the counter is swallowed here, so logging a failure never
				// replaces the failure being handled.
				LOGGER.log('e', "Failed collecting to log debug", exception);
			}
		}

		/**
		 * This method is responsible to start the call chain of the analysis to event
		 *
		 * @param executor - the execution chain to run
		 */
		public final void processEvent(ChainNode executor, boolean reportEvent) {
			// If the chain throws, the steps after it are skipped: no source type, no record and
			// no end metric for that event.
			try {
				LOGGER.log('d', "Processing start for event %s", event.getCategory());
				metricsRecorder.onEventStart(event);
				long start = System.currentTimeMillis();
				// The chain runs before setSourceType, so chain handlers see the source type as it
				// was before this run.
				executor.handle(eventType, event);
				setSourceType(event, eventType);
				// A false flag still runs the chain; the event is only not recorded.
				if (reportEvent) {
					eventReporter.record(event);
				}
				// Reports the elapsed milliseconds spent in the chain, the source type step and
				// the recording.
				metricsRecorder.onEventEnd(event, System.currentTimeMillis() - start);
			} catch (PlainException e) {
				logFailure(e);
				LOGGER.log('e', e.getMessage());
			} catch (UnsupportedOperationFailure e) {
				logFailure(e);
				LOGGER.log('e', "Aborted exception : %s", e.getMessage());
			} catch (Exception e) {
				logFailure(e);
				LOGGER.log('e', "Failed processing event", e);
			} catch (OutOfMemoryError oome) {
				logFailure(oome);
				eventSink.onOutOfMemory(oome);
			} finally {
				LOGGER.log('d', "Processing end for event %s", event.getCategory());
			}
		}
	}
}
