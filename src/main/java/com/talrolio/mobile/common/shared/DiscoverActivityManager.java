package com.talrolio.mobile.common.shared;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.talrolio.mobile.common.DiscoverApplication;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * This class is a singleton utility class which is used to store a reference to
 * the current {@link Activity} running in the app, this class will be useful to
 * provide a way to retrieve a <strong>Non-Null</strong> Activity to perform
 * certain operations, <br>
 * For example.,<br>
 * When we get the details from Login Service and need to startProgressDialog UI, we
 * need an Activity(Not an Activity class) Cause we must use it as a parameter
 * in Intent Constructor. <br>
 * The current problem is any of our Service class cannot startProgressDialog UI Element
 * because we dont refer to an existing activity(In activity returned by
 * getApplicationContext()). <br>
 * <strong>So do remember to use
 * {@link #setCurrentActivity(Activity)} method in every classes which are
 * extending {@link Activity} or {@link FragmentActivity}</strong>
 * 
 */
public final class DiscoverActivityManager extends Observable {

	/**
	 * This field is static yet read through INSTANCE, so every access shares one field.
	 */
	private static Activity currentActivity;
	private Class<?> lastActivityClass;

	private static final DiscoverActivityManager INSTANCE = new DiscoverActivityManager();

	/** The activities made current, oldest first, while they live. */
	private static final List<WeakReference<Activity>> activityStack = new ArrayList<WeakReference<Activity>>();

	/** The context that screens without an activity (a service, a receiver) work in. */
	private static Context context;

	private DiscoverActivityManager() {
	}

	/** Returns the current {@link Activity} in operation */
	public static Activity getCurrentActivity() {
		return INSTANCE.currentActivity;
	}

	/** Returns the {@link Activity} in front: the current one. */
	public static Activity getActiveActivity() {
		return getCurrentActivity();
	}

	/** Records the {@link Activity} in front: the same as {@link #setCurrentActivity(Activity)}. */
	public static void setActiveActivity(final Activity activity) {
		setCurrentActivity(activity);
	}

	/** Returns the application's context. */
	public static Context getApplicationContext() {
		return DiscoverApplication.getAppContext();
	}

	/** Returns the application's string of the given id. */
	public static String getString(final int resId) {
		return DiscoverApplication.getAppContext().getString(resId);
	}

	/**
	 * Calling this method is mandatory in every Activity extenting classes to
	 * set the currently executing {@link Activity} reference to
	 * {@link #currentActivity} <strong>Usually we need to call this method
	 * inside onCreate() method </strong>
	 * 
	 * @param activity
	 */
	public static void setCurrentActivity(final Activity activity) {

		// The incoming activity is dereferenced only when a current one exists, so passing null
		// after the first call throws NullPointerException.
		if (INSTANCE.currentActivity != null) {
			// Setting another instance of the same class leaves lastActivityClass at the previous
			// distinct class.
			if (activity.getClass() != INSTANCE.currentActivity.getClass()) {
				INSTANCE.lastActivityClass = INSTANCE.currentActivity.getClass();
			}
		}

		INSTANCE.currentActivity = activity;
		if (activity != null) {
			activityStack.add(new WeakReference<Activity>(activity));
		}

		// setChanged is required, since without it notifyObservers does nothing. Observers receive
		// the new activity as the argument.
		INSTANCE.setChanged();
		INSTANCE.notifyObservers(activity);
	}

	/** Returns the {@link Activity} in front: the current one. */
	public static Activity getActivity() {
		return getCurrentActivity();
	}

	/** Returns the activity in front as a FragmentActivity, the kind that shows the app's dialogs. */
	public static FragmentActivity getActiveFragmentActivity() {
		return (FragmentActivity) getCurrentActivity();
	}

	/** Returns the class of the {@link Activity} in front, or null before any. */
	public static Class<?> getActiveActivityClass() {
		return INSTANCE.currentActivity == null ? null : INSTANCE.currentActivity.getClass();
	}

	/** Returns the activity in front, else the context given to init, else the application's. */
	public static Context getCurrentContext() {
		if (INSTANCE.currentActivity != null) {
			return INSTANCE.currentActivity;
		}
		return context != null ? context : getApplicationContext();
	}

	/** Returns the application's string of the given id. */
	public static String getStringById(final int resId) {
		return getString(resId);
	}

	/** Tells the observers again of the activity in front (a screen that came back to it). */
	public static void refreshActiveActivity() {
		INSTANCE.setChanged();
		INSTANCE.notifyObservers(INSTANCE.currentActivity);
	}

	/** Returns the activities made current that still live, oldest first, or null when there are none. */
	public static List<Activity> getActivityStack() {
		final List<Activity> activities = new ArrayList<Activity>();
		for (final WeakReference<Activity> reference : activityStack) {
			final Activity activity = reference.get();
			if (activity != null && !activities.contains(activity)) {
				activities.add(activity);
			}
		}
		return activities.isEmpty() ? null : activities;
	}

	/** Forgets the activities made current before, as a new session starts. */
	public static void clearActivityStack() {
		activityStack.clear();
	}

	/** Gives the context that work outside an activity uses (a service or a receiver's). */
	public static void init(final Context workContext) {
		context = workContext;
	}

	public static void setContext(final Context workContext) {
		init(workContext);
	}

	/** Returns the context given to init, or null before it. */
	public static Context getContext() {
		return context;
	}

	public static Context getInstance() {
		return getContext();
	}
}
