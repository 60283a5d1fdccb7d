/*
 * Holds the data for one event of several kinds (a user action on a view or web element, a screen
 * or page change, a network capture, a custom or debug record, or a crash) as public fields with
 * getters and setters. Each constructor chooses the type and category and fills the fields of that
 * kind, and setCrashInfo can later turn any instance into a crashReport. The add methods create
 * their collection or map on first use, and getMetrics creates its store on first read. Several
 * setters are aliases that write a shared field, and releaseReferences nulls the view, custom data
 * and thread references.
 */
package app.event.info;

import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import http.capture.HttpTransaction;
import brinoria.g51743671.se3c65e91.lifecycle.TimerPair;
import brinoria.g51743671.se3c65e91.lifecycle.ScreenNameTracker;
import app.logging2.Logger;
import app.logging2.LoggerFactory;
import app.event2.EventAction;
import app.event2.EventType;
import app.report.payload.MapPayload;
import app.report.payload.PerformanceMetrics;
import agent.config.ViewRule;
import app.config.SamplingRange;
import app.event3.JsonSupplier;
import touch.TouchEventInfo;
import app.device.util.CollectionUtils;
import app.device.util.JsonUtils;
import webview.delegate.DomBlob;
import webview.delegate.DomEvent;

import org.json.JSONObject;

import brinoria.g51743671.se3c65e91.viewpager.ViewInfo;
import app.report.payload.CrashReport;

/**
 * Every constructor sets type and injected, either directly or through the one it chains to; most
 * also set eventName and category.
 */
public class EventInfo {
    public static final int FLAG_FIRST = 1;
    public static final int FLAG_SECOND = 1 << 1;
    public static final int FLAG_THIRD = 1 << 2;
    /**
     * Combines the second and third bits: 2 | 4 = 6, the same value as FLAG_SECOND | FLAG_THIRD.
     */
    public static final int FLAG_FOURTH = 1 << 1 | 1 << 2;

    public static final Logger LOGGER = LoggerFactory.getLogger(EventInfo.class);
    public static Point INVALID_POINT = new Point(-1, -1);

    /** For crashReports: stack traces of all threads. */
    public Map<Thread, StackTraceElement[]> threadStackTraces;
    /** For crashReports: the crashing thread. */
    public Thread thread;
    /**
     * Boxed, so it is null until set, unlike the primitive long fields below that default to zero.
     */
    public Long timestamp;
    public Point touchPoint;
    public int sequenceNumber;
    public boolean finished;
    public Collection<TextInfo> pendingItems;
    public String label;
    public JsonSupplier payload;
    public String screenName;
    public String pageName;
    public boolean flushed;
    public long duration;
    public Collection<Config> attributes;
    public UUID sessionId;
    public ViewRule viewRule;
    public TouchEventInfo sourceTarget;
    public WeakReference<View> viewRef;
    public Point viewPoint;
    public Collection<String> tags;
    public Map<String, Object> extras;
    public Point scrollPoint;
    public List<MaskingInfo> entries;
    public JSONObject json;
    public SamplingRange samplingRange;
    public PluginViewStore metrics;
    public Collection<Rect> dirtyRects;
    public MapPayload metadata;
    public boolean silent;
    public boolean deferred;
    public String tag;
    public HttpTransaction rawData;
    public JsonSupplier clickInfo;
    public VisualPayload callback;
    public boolean completed;
    public DomEvent pageInfo;
    public PerformanceMetrics tracker;
    /** For crashReports ONLY. */
    public Throwable throwable;
    public long crashTime;
    public boolean fatal;
    /**
     * index, pointerCount and latency start at -1 and handled at false until a constructor or
     * setter changes them.
     */
    public int index = -1;
    public int pointerCount = -1;
    public boolean handled = false;
    public long latency = -1L;
    public EventType type;
    public boolean injected;
    public ScreenNameTracker screenTracker;
    public String eventName;
    public EventAction category;
    public int priority;
    public String actionLabel;
    public String description;
    public Collection<Map<String, Object>> records;
    /**
     * Strong references that releaseReferences clears; viewRef holds its view weakly and that
     * method leaves it as it is.
     */
    public View view;
    public View parentView;
    public Class<?> activityClass;
    public TimerPair treeNode;
    /**
     * Filled only by the PageUnload constructor, together with treeNode.
     */
    public Map<String, TimerPair> nodes;
    public String customName;
    public int customValue;
    public Map<String, Object> customData;
    public DomBlob actionInfo;
    /**
     * Set by the HttpTransaction constructor; rawData is a separate field written only by
     * setRawData.
     */
    public HttpTransaction rawCapture;
    public TouchEventInfo targetRef;

    /**
     * Leaves eventName, category and screenTracker null with type userEvent, and logs an 'i' level
     * message for each instance built this way.
     */
    public EventInfo() {
        this.type = EventType.userEvent;
        this.injected = false;
        this.screenTracker = null;
        this.eventName = null;
        LOGGER.log('i', "create empty EventInfo, for unit test only!!!!");
    }

    public Map<String, TimerPair> getNodes() {
        return nodes;
    }

    public String getTag() {
        return tag;
    }

    public List<MaskingInfo> getEntries() {
        return entries;
    }

    public Collection<Rect> getDirtyRects() {
        return dirtyRects;
    }

    public String getActionLabel() {
        return actionLabel;
    }

    public int getPriority() {
        return priority;
    }

    public PerformanceMetrics getTracker() {
        return tracker;
    }

    public TouchEventInfo getTargetRef() {
        return targetRef;
    }

    public TouchEventInfo getSourceTarget() {
        return sourceTarget;
    }

    public int getIndex() {
        return index;
    }

    public WeakReference<View> getViewRef() {
        return viewRef;
    }

    public Collection<String> getTags() {
        return tags;
    }

    public PluginViewStore getMetrics() {
        // Creates the store on first read, so this getter never returns null; after
        // setMetrics(PluginViewStore) with null, the next read creates a fresh store.
        if (metrics == null) {
            metrics = new PluginViewStore();
        }
        return metrics;
    }

    public Point getTouchPoint() {
        return touchPoint;
    }

    public String getPageName() {
        return pageName;
    }

    public Collection<Map<String, Object>> getRecords() {
        return records;
    }

    public HttpTransaction getRawCapture() {
        return rawCapture;
    }

    public View getView() {
        return view;
    }

    public Map<Thread, StackTraceElement[]> getThreadStackTraces() {
        return threadStackTraces;
    }

    public ScreenNameTracker getScreenTracker() {
        return screenTracker;
    }

    public long getDuration() {
        return duration;
    }

    public SamplingRange getSamplingRange() {
        return samplingRange;
    }

    public String getEventName() {
        return eventName;
    }

    public int getSequenceNumber() {
        return sequenceNumber;
    }

    public Point getViewPoint() {
        return viewPoint;
    }

    public MapPayload getMetadata() {
        return metadata;
    }

    public void addEntries(List<MaskingInfo> infos) {
        // A null or empty list leaves entries as it was, even when that is null; otherwise the
        // list is created on first use and the infos are appended in order, duplicates kept.
        if (CollectionUtils.isNullOrEmpty(infos)) {
            return;
        }
        if (entries == null)
            entries = new ArrayList<>();
        entries.addAll(infos);
    }

    public Collection<TextInfo> getPendingItems() {
        return pendingItems;
    }

    public void addPendingItems(Collection<TextInfo> items) {
        // Null or empty input is ignored; items go into a HashSet, so one equal to an item already
        // held is not stored twice and insertion order is not kept.
        if (CollectionUtils.isNullOrEmpty(items)) {
            return;
        }
        if (pendingItems == null)
            pendingItems = new HashSet<>();
        pendingItems.addAll(items);
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public int getPointerCount() {
        return pointerCount;
    }

    public long getLatency() {
        return latency;
    }

    public String getScreenName() {
        return screenName;
    }

    public HttpTransaction getRawData() {
        return rawData;
    }

    public View getParentView() {
        return parentView;
    }

    public boolean getCompleted() {
        return completed;
    }

    public VisualPayload getCallback() {
        return callback;
    }

    public boolean getSilent() {
        return silent;
    }

    public Collection<Config> getAttributes() {
        return attributes;
    }

    public boolean getFatal() {
        return fatal;
    }

    public TimerPair getTreeNode() {
        return treeNode;
    }

    public boolean getDeferred() {
        return deferred;
    }

    public ViewRule getViewRule() {
        return viewRule;
    }

    public boolean getInjected() {
        return injected;
    }

    public UUID getSessionId() {
        return sessionId;
    }

    public boolean getHandled() {
        return handled;
    }

    public long getCrashTime() {
        return crashTime;
    }

    public boolean getFlushed() {
        return flushed;
    }

    public Thread getThread() {
        return thread;
    }

    public boolean getFinished() {
        return finished;
    }

    public String getCustomName() {
        return customName;
    }

    /**
     * Both values go through %s, so a null screenTracker or category prints as null instead of
     * failing.
     */
    public String describe() {
        return String.format("Event at screen %s. Action %s", screenTracker, category);
    }

    public Map<String, Object> getCustomData() {
        return customData;
    }

    /**
     * handled, completed, flushed and finished have no setter here, so within this class each only
     * moves from false to true.
     */
    public void markHandled() {
        this.handled = true;
    }

    public int getCustomValue() {
        return customValue;
    }

    public void markCompleted() {
        this.completed = true;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public void markFlushed() {
        this.flushed = true;
    }

    public JSONObject getJson() {
        return json;
    }

    public void markFinished() {
        this.finished = true;
    }

    public DomBlob getActionInfo() {
        return actionInfo;
    }

    public DomEvent getPageInfo() {
        return pageInfo;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public String getLabel() {
        return label;
    }

    public String getDescription() {
        return description;
    }

    public JsonSupplier getClickInfo() {
        return clickInfo;
    }

    public EventType getType() {
        return type;
    }

    public JsonSupplier getPayload() {
        return payload;
    }

    public Point getScrollPoint() {
        return scrollPoint;
    }

    /**
     * Category Tilt with the given index; type stays userEvent.
     */
    public EventInfo(String name, int index) {
        this.type = EventType.userEvent;
        this.injected = false;
        this.eventName = name;
        this.category = EventAction.Tilt;
        this.index = index;
    }

    public void addDirtyRects(Collection<Rect> rects) {
        // Only null is skipped, so an empty collection still creates the list; rects are appended
        // with duplicates kept.
        if (rects == null) {
            return;
        }
        if (dirtyRects == null)
            dirtyRects = new ArrayList<>();
        dirtyRects.addAll(rects);
    }

    public Class<?> getActivityClass() {
        return activityClass;
    }

    public void setAttributes(Collection<Config> attributes) {
        this.attributes = attributes;
    }

    public void setTags(Collection<String> tags) {
        this.tags = tags;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    /**
     * The index argument goes into priority, path into actionLabel and duration into latency; the
     * final assignment replaces userEvent with debug as the type.
     */
    public EventInfo(String name, int index, String path, long duration, String description, Collection<Map<String, Object>> records) {
        this.type = EventType.userEvent;
        this.injected = false;
        this.eventName = name;
        this.latency = duration;
        this.priority = index;
        this.actionLabel = path;
        this.description = description;
        this.records = records;
        this.type = EventType.debug;
    }

    /** Drops the references to views, custom data and the crashing thread. */
    public static void releaseReferences(EventInfo event) {
        event.parentView = null;
        event.view = null;
        event.customData = null;
        event.thread = null;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public EventInfo(String name, View view) {
        // Chains to the (String, EventAction) constructor with Alert, so the type is userEvent.
        this(name, EventAction.Alert);
        this.view = view;
    }

    public EventAction getCategory() {
        return category;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void setDeferred(boolean deferred) {
        this.deferred = deferred;
    }

    public EventInfo(String name, View view, View parent) {
        // Chaining with an EventType leaves category null, so it is set to Activity here.
        this(name, EventType.userEvent);
        this.view = view;
        this.parentView = parent;
        this.category = EventAction.Activity;
    }

    public void addExtras(Map<String, Object> ed) {
        // Null or empty maps are ignored; putAll overwrites keys already present, unlike addExtra,
        // which joins String values.
        if (ed != null && !ed.isEmpty()) {
            if (extras == null) {
                extras = new HashMap<>();
            }
            extras.putAll(ed);
        }
    }

    public void setSourceTarget(TouchEventInfo sourceTarget) {
        // Reads the argument at once, so null throws NullPointerException. viewPoint takes the
        // first location and replaces any point an earlier setPageInfo stored.
        this.viewPoint = sourceTarget.getFirstLocation();
        this.sourceTarget = sourceTarget;
    }

    public void setSequenceNumber(int sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    /**
     * Category Tap; type stays userEvent.
     */
    public EventInfo(String name, DomBlob action) {
        this(name, EventType.userEvent);
        this.actionInfo = action;
        this.category = EventAction.Tap;
    }

    /** Appends the value to an existing string value of the same key. */
    public void addExtra(String key, Object value) {
        // Empty or null keys and null values are dropped. When the key already holds a String, the
        // new value is joined after it with " \n ": "a" followed by 5 becomes "a \n 5". A previous
        // value that is not a String is replaced outright.
        if (!TextUtils.isEmpty(key) && value != null) {
            if (extras == null) {
                extras = new HashMap<>();
            }
            if (extras.containsKey(key) && extras.get(key) instanceof String) {
                String previous = (String) extras.get(key);
                value = previous + " \n " + value;
            }
            extras.put(key, value);
        }
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Base constructor that most others chain to: type userEvent, injected false, and the given
     * name and category.
     */
    public EventInfo(String eventName, EventAction eventAction) {
        this.type = EventType.userEvent;
        this.injected = false;
        this.eventName = eventName;
        this.category = eventAction;
    }

    public void setCategory(EventAction category) {
        this.category = category;
    }

    public void setTouchPoint(Point touchPoint) {
        this.touchPoint = touchPoint;
    }

    public EventInfo(String eventName, EventAction eventAction, View view) {
        this.type = EventType.userEvent;
        this.injected = false;
        this.eventName = eventName;
        this.category = eventAction;
        this.view = view;
    }

    public void setPointerCount(int pointerCount) {
        this.pointerCount = pointerCount;
    }

    public void setLatency(long latency) {
        this.latency = latency;
    }

    /**
     * Leaves category null; eventType replaces the userEvent default set just above.
     */
    public EventInfo(String eventName, EventType eventType) {
        this.type = EventType.userEvent;
        this.injected = false;
        this.eventName = eventName;
        this.type = eventType;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void setParentView(View parentView) {
        this.parentView = parentView;
    }

    /**
     * Type rawCapture and no category.
     */
    public EventInfo(String name, HttpTransaction rawCapture) {
        this(name, EventType.rawCapture);
        this.rawCapture = rawCapture;
    }

    public void setCallback(VisualPayload callback) {
        this.callback = callback;
    }

    /**
     * sourceTarget must be non-null, because setSourceTarget reads its first location.
     */
    public EventInfo(String name, TouchEventInfo sourceTarget, EventAction eventAction, View view) {
        this(name, eventAction);
        this.setSourceTarget(sourceTarget);
        this.view = view;
    }

    public void setTreeNode(TimerPair treeNode) {
        this.treeNode = treeNode;
    }

    /**
     * Same as the four-argument form, and it also stores targetRef.
     */
    public EventInfo(String name, TouchEventInfo sourceTarget, TouchEventInfo targetRef,
                     EventAction eventAction, View view) {
        this(name, eventAction);
        this.setSourceTarget(sourceTarget);
        this.view = view;
        this.targetRef = targetRef;
    }

    public void setViewRule(ViewRule viewRule) {
        this.viewRule = viewRule;
    }

    public void setSessionId(UUID sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Category Activity, with the activity class and view stored as passed.
     */
    public EventInfo(String eventName, Class<?> activityClass, View view) {
        this(eventName, EventAction.Activity);
        this.activityClass = activityClass;
        this.view = view;
    }

    /**
     * Switches type to crashReport whatever the constructor chose. releaseReferences later nulls
     * thread but leaves threadStackTraces and throwable.
     */
    public void setCrashInfo(Throwable throwable, Thread thread, Map<Thread, StackTraceElement[]> threadStackTraces, long crashTime, boolean fatal) {
        this.type = EventType.crashReport;
        this.throwable = throwable;
        this.thread = thread;
        this.threadStackTraces = threadStackTraces;
        this.crashTime = crashTime;
        this.fatal = fatal;
    }

    /**
     * The long argument is stored in latency; category Activity.
     */
    public EventInfo(String eventName, Class<?> activityClass, View view, long l) {
        this(eventName, EventAction.Activity);
        this.latency = l;
        this.activityClass = activityClass;
        this.view = view;
    }

    public void setJson(JSONObject jsonObject) {
        // Stores a copy, not the argument as passed.
        this.json = JsonUtils.copyJson(jsonObject);
    }

    /**
     * Category PageUnload, with node and nodes stored as passed.
     */
    public EventInfo(String eventName, Class<?> activityClass, TimerPair node, Map<String, TimerPair> nodes) {
        this(eventName, EventAction.PageUnload);
        this.activityClass = activityClass;
        this.treeNode = node;
        this.nodes = nodes;
    }

    public void setPageInfo(DomEvent pageInfo) {
        // Null is ignored and keeps the previous pageInfo and viewPoint. Otherwise viewPoint takes
        // the page's location and replaces a point set by setSourceTarget.
        if (pageInfo != null) {
            this.pageInfo = pageInfo;
            this.viewPoint = pageInfo.getLocation();
        }
    }

    /**
     * Type custom with no category. The description argument becomes customName, and value and
     * data become customValue and customData.
     */
    public EventInfo(String name, String description, int value, Map<String, Object> data) {
        this(name, EventType.custom);
        this.customName = description;
        this.customValue = value;
        this.customData = data;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setClickInfo(JsonSupplier clickInfo) {
        this.clickInfo = clickInfo;
    }

    public void setType(EventType type) {
        this.type = type;
    }

    public void setPayload(JsonSupplier payload) {
        this.payload = payload;
    }

    public void setScrollPoint(Point point) {
        this.scrollPoint = point;
    }

    public void setInjected(boolean injected) {
        this.injected = injected;
    }

    public void setTracker(PerformanceMetrics tracker) {
        this.tracker = tracker;
    }

    public void setTargetRef(TouchEventInfo targetRef) {
        this.targetRef = targetRef;
    }

    public void setViewRef(WeakReference<View> viewRef) {
        this.viewRef = viewRef;
    }

    public void setMetrics(PluginViewStore metrics) {
        this.metrics = metrics;
    }

    public void setView(View view) {
        this.view = view;
    }

    public void setScreenTracker(ScreenNameTracker screenTracker) {
        this.screenTracker = screenTracker;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setSamplingRange(SamplingRange samplingRange) {
        this.samplingRange = samplingRange;
    }

    public void setMetadata(MapPayload metadata) {
        this.metadata = metadata;
    }

    public void setRawData(HttpTransaction rawData) {
        this.rawData = rawData;
    }

    /** The screen names (activity, fragments, user screen) when the event happened. */
    public ScreenNameTracker.ScreenNamesState screenNamesState;
    /** The touched view's description. */
    public ViewInfo viewInfo;
    /** The struggle found on the event. */
    public Config struggle;
    /**
     * Written only through setCrashReport and kept apart from the throwable and thread that
     * setCrashInfo stores.
     */
    public CrashReport crashReport;
    /** The clickable views of the screen, for the clickmap. */
    public Collection<ClickableView> viewList;
    /** Where the event came from: bit 0 hybrid (web), bits 1 and 2 native. */
    public int rotation;

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    /**
     * Reads screenNamesState, which setScreenNamesState, setCurrentScreen and
     * setCallback(ScreenNamesState) all write.
     */
    public ScreenNameTracker.ScreenNamesState getTouchState() {
        return screenNamesState;
    }

    public void setScreenNamesState(ScreenNameTracker.ScreenNamesState state) {
        this.screenNamesState = state;
    }

    public void setCurrentScreen(ScreenNameTracker.ScreenNamesState state) {
        setScreenNamesState(state);
    }

    /**
     * One of three setCallback overloads, chosen by the argument's static type. VisualPayload
     * writes callback, ScreenNamesState writes screenNamesState, and DomEvent goes to setPageInfo.
     * A bare null argument needs a cast to pick one.
     */
    public void setCallback(ScreenNameTracker.ScreenNamesState state) {
        setScreenNamesState(state);
    }

    public void setCallback(DomEvent pageInfo) {
        setPageInfo(pageInfo);
    }

    /**
     * Returns viewRule, not the viewInfo field; viewInfo is read through getWindowInfo or
     * getViewData.
     */
    public ViewRule getViewInfo() {
        return viewRule;
    }

    /**
     * setViewInfo(ViewRule) and setTransition both write viewRule, while setViewInfo(ViewInfo)
     * writes viewInfo.
     */
    public void setViewInfo(ViewRule viewRule) {
        setViewRule(viewRule);
    }

    public void setTransition(ViewRule viewRule) {
        setViewRule(viewRule);
    }

    public void setViewInfo(ViewInfo viewInfo) {
        this.viewInfo = viewInfo;
    }

    public ViewInfo getWindowInfo() {
        return viewInfo;
    }

    public ViewInfo getViewData() {
        return viewInfo;
    }

    /**
     * getConfig and setConfig read and write the struggle field.
     */
    public Config getConfig() {
        return struggle;
    }

    public void setConfig(Config struggle) {
        this.struggle = struggle;
    }

    /**
     * The HttpEvent becomes the payload supplier and replaces any earlier payload.
     */
    public void setHttpEvent(app.report.payload.HttpEvent httpEvent) {
        setPayload(httpEvent);
    }

    /**
     * The ViewEvent is stored as clickInfo.
     */
    public void setViewEvent(app.report.payload.ViewEvent viewEvent) {
        setClickInfo(viewEvent);
    }

    public void setViewList(Collection<ClickableView> viewList) {
        this.viewList = viewList;
    }

    public void setCrashReport(CrashReport crashReport) {
        this.crashReport = crashReport;
    }

    /**
     * Writes tracker, not metrics; only the PluginViewStore overload sets metrics.
     */
    public void setMetrics(PerformanceMetrics tracker) {
        setTracker(tracker);
    }

    /** Adds the payload's values to the event's payload. */
    public void addPayload(MapPayload added) {
        // Null is ignored. A new MapPayload is built and receives a copy of the current payload's
        // JSON if one is set. Each key of added is then put into it through JsonUtils.safePut, and
        // payload is replaced, so afterwards it is a MapPayload whatever supplier it held before.
        if (added == null) {
            return;
        }
        MapPayload merged = new MapPayload(new HashMap<String, Object>());
        if (payload != null) {
            merged.json = JsonUtils.copyJson(payload.toJson());
        }
        // added.toJson() is called once for the key iterator and again for each value read below.
        java.util.Iterator<String> keys = added.toJson().keys();
        while (keys.hasNext()) {
            String key = keys.next();
            JsonUtils.safePut(merged.json, key, added.toJson().opt(key));
        }
        payload = merged;
    }

    /** When the event happened: its latency field holds the start time. */
    public long getLatest() {
        // Same value as getLatency, -1 unless a constructor or setter changed it.
        return latency;
    }

    /**
     * Returns viewPoint as filled by setSourceTarget or setPageInfo, whichever ran last.
     */
    public Point getPosition() {
        return viewPoint;
    }

    /**
     * getName and setName read and write eventName.
     */
    public String getName() {
        return eventName;
    }

    public void setName(String name) {
        setEventName(name);
    }

    /** The view of the event's screen. */
    public View getActivity() {
        return view;
    }

    public void recordCrash(Throwable throwable, Thread thread, Map<Thread, StackTraceElement[]> threadStackTraces,
                            long crashTime, Boolean fatal) {
        // Only Boolean.FALSE gives a non-fatal crash; null and TRUE both set fatal to true.
        setCrashInfo(throwable, thread, threadStackTraces, crashTime, !Boolean.FALSE.equals(fatal));
    }

    /**
     * Alias of releaseReferences, with the same null rule.
     */
    public static void clearReferences(EventInfo event) {
        releaseReferences(event);
    }
}
