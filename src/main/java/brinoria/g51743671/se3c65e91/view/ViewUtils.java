package brinoria.g51743671.se3c65e91.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AbsSeekBar;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import app.reflect2.ReflectUtils;

import app.logging2.Logger;
import app.logging2.LoggerFactory;

import app.device.util.Accumulator;
import app.device.util.CollectionUtils;
import app.device.util.ClassLookup;
import app.device.util.Predicate2;

import brinoria.g51743671.se3c65e91.reflection.Reflection;
import brinoria.g51743671.se3c65e91.viewpager.ViewPagerReflection;

import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Utility methods for manipulating views.
 */
public class ViewUtils {

	/**
	 * Declared before the static blocks, which log through it. Static initializers run in textual
	 * order.
	 */
	private static final Logger logger = LoggerFactory.getLogger(ViewUtils.class);

	private static final Class<?> ANDROID_X_SCROLLING_VIEW_CLASS = ClassLookup.resolveClassWithOneArg();
	private static final ViewPagerReflection viewPager1Helper = new ViewPagerReflection();
	private static Class<?> V7_RECYCLER_VIEW;

	static {
		// Any failure, including a missing class, leaves V7_RECYCLER_VIEW null; isKindOfListView
		// checks for that.
		try {
			V7_RECYCLER_VIEW = ReflectUtils.forName("android.support.v7.widget.RecyclerView");
		} catch (Throwable e) {
			logger.log('e', "Error trying to create v7 RecyclerView class: %s", e.getMessage());
		}

	}

	private static final String EMPTY_STRING = "";
	/**
	 * Keys are InputType values. getInputTypeName tries an exact key first, then
	 * inputTypeFlagsToString treats each non-zero key as a bit mask.
	 */
	static Map<Integer, String> inputTypeToNameMap = new HashMap<>();

	static {
		// Maps 0 to null, so getInputTypeName(0) returns null.
		inputTypeToNameMap.put(0, null);
		inputTypeToNameMap.put(1, "text");
		inputTypeToNameMap.put(17, "textUri");
		inputTypeToNameMap.put(33, "textEmailAddress");
		inputTypeToNameMap.put(49, "textEmailSubject");
		inputTypeToNameMap.put(65, "textShortMessage");
		inputTypeToNameMap.put(81, "textLongMessage");
		inputTypeToNameMap.put(97, "textPersonName");
		inputTypeToNameMap.put(113, "textPostalAddress");
		inputTypeToNameMap.put(129, "textPassword");
		inputTypeToNameMap.put(145, "textVisiblePassword");
		inputTypeToNameMap.put(161, "textWebEditText");
		inputTypeToNameMap.put(177, "textFilter");
		inputTypeToNameMap.put(193, "textPhonetic");
		inputTypeToNameMap.put(209, "textWebEmailAddress");
		inputTypeToNameMap.put(225, "textWebPassword");
		inputTypeToNameMap.put(2, "number");
		inputTypeToNameMap.put(18, "numberPassword");
		inputTypeToNameMap.put(3, "phone");
		inputTypeToNameMap.put(4, "datetime");
		inputTypeToNameMap.put(20, "date");
		inputTypeToNameMap.put(36, "time");
		inputTypeToNameMap.put(4097, "textCapCharacters");
		inputTypeToNameMap.put(8193, "textCapWords");
		inputTypeToNameMap.put(16385, "textCapSentences");
		inputTypeToNameMap.put(32769, "textAutoCorrect");
		inputTypeToNameMap.put(65537, "textAutoComplete");
		inputTypeToNameMap.put(131073, "textMultiLine");
		inputTypeToNameMap.put(262145, "textImeMultiLine");
		inputTypeToNameMap.put(524289, "textNoSuggestions");
		inputTypeToNameMap.put(4098, "numberSigned");
		inputTypeToNameMap.put(8194, "numberDecimal");
	}

	/**
	 * Returns the global visible bounds of a view, falling back to its on-screen location and size.
	 */
	public static Rect getGlobalBounds(View view) {
		if (view instanceof PluginView) {
			return ((PluginView) view).getVisibleBounds();
		}
		if (view != null) {
			Rect rect = new Rect();
			// getGlobalVisibleRect returns false when no part of the view is visible. The fallback
			// then fills the rect from screen location and size, so the result can lie off screen.
			if (!view.getGlobalVisibleRect(rect)) {
				getVisibleBounds(view, rect);
			}
			return rect;
		}
		return new Rect();
	}

	/**
	 * Returns the global visible bounds of a view. The on-screen location fallback is only used
	 * when useLocationFallback is true.
	 */
	public static Rect getGlobalBounds(View view, boolean useLocationFallback) {
		if (view instanceof PluginView) {
			return ((PluginView) view).getVisibleBounds();
		}
		if (view != null) {
			Rect rect = new Rect();
			if (!view.getGlobalVisibleRect(rect) && useLocationFallback) {
				getVisibleBounds(view, rect);
			}
			return rect;
		}
		return new Rect();
	}

	/**
	 * Returns the bounds of a view from its on-screen location and size.
	 */
	public static Rect getVisibleBounds(View view) {
		if (view instanceof PluginView) {
			return ((PluginView) view).getVisibleBounds();
		}
		Rect rect = new Rect();
		if (view != null) {
			getVisibleBounds(view, rect);
		}
		return rect;
	}

	/**
	 * Retrieves the resource id of type "id" with the given name, or -1 if it doesn't exist.
	 */
	public static int getViewID(Context context, String name) {
		// Returns -1 when no id with that name exists.
		return getIdentifier(context, "id", name);
	}

	/**
	 * Builds a short description of a view for logging.
	 */
	public static String describe(View view) {
		if (view == null) {
			return "NULL";
		}
		CharSequence text;
		String textValue;
		if (view instanceof TextView && (text = ((TextView) view).getText()) != null) {
			textValue = text.toString();
		} else {
			textValue = EMPTY_STRING;
		}
		// Locale.US keeps the output independent of the device locale.
		return String.format(Locale.US, "[Class %s; ID %s; text %s; hashId %d; contentDesc %s]",
				view.getClass().getSimpleName(), getViewIDName(view), textValue, view.hashCode(),
				view.getContentDescription());
	}

	/**
	 * Retrieves parent view group of a child.
	 */
	public static ViewGroup getParentViewGroup(View childView) {
		if (childView != null && childView.getParent() instanceof ViewGroup)
			return (ViewGroup) childView.getParent();
		return null;
	}

	/**
	 * Retrieves parent view groups that responds true for the passed predicate from the
	 * children view group.
	 * If no matching view is found within the allowed number of lookups,
	 * null value is returned
	 */
	public static View getParentViewGroupByCondition(View child, int maxLookups, Predicate2<View> predicate) {
		// Up to maxLookups + 1 views are tested, starting with child itself. For example,
		// maxLookups 2 tests child, parent and grandparent, and 0 tests only child, through the
		// check after the loop.
		View parent = child;
		int iter = 0;
		while (iter < maxLookups && parent != null) {
			if (predicate.apply(parent))
				return parent;
			parent = getParentViewGroup(parent);
			iter++;
		}
		// The view reached after maxLookups steps is still tested here.
		if (parent != null && predicate.apply(parent))
			return parent;
		return null;

	}

	/**
	 * Checks if a View is a kind of listview i.e. AdapterView
	 */
	public static boolean isKindOfListView(ViewGroup view) {
		boolean isView = (view instanceof android.widget.AdapterView);
		// Either class may be null when it could not be loaded, and its check is then skipped.
		boolean isAndroidXScrollingView = ANDROID_X_SCROLLING_VIEW_CLASS != null && ANDROID_X_SCROLLING_VIEW_CLASS.isInstance(view);
		boolean isV7RecyclerView = V7_RECYCLER_VIEW != null && V7_RECYCLER_VIEW.isInstance(view);
		return isView || isAndroidXScrollingView || isV7RecyclerView;
	}

	/**
	 * Retrieves root view from a Window instance
	 */
	public static View getRootView(Window window) {
		if (window == null)
			return null;

		View decorView = window.getDecorView();
		return decorView != null ? decorView.getRootView() : null;
	}

	/**
	 * Tries to extract text from a generic object. If the object is a TextView then
	 * only then the method tries to get text from it.
	 */
	public static String getTextField(Object object) {
		CharSequence charSequence = (object instanceof TextView) ? ((TextView) object).getText() : null;
		return charSequence != null ? charSequence.toString() : null;
	}

	/**
	 * Retrieves top left point coordinates
	 *
	 * @param rect Rect to retrieve top left coordinates
	 */
	public static Point getTopLeftViewCoordinate(Rect rect) {
		if (rect != null)
			return new Point(rect.left, rect.top);
		return null;
	}

	/**
	 * Retrieves top view group until no parent can be found
	 */
	public static View getTopMostViewGroup(View rootChild) {
		View view = rootChild;
		while (view != null) {
			// Ends at the last view whose parent is not a ViewGroup. A null argument returns null.
			rootChild = view;
			view = getParentViewGroup(view);
		}
		return rootChild;
	}

	/**
	 * Retrieves views from a viewgroup recursively, up to maxHierarchyLookup levels down
	 *
	 * @param parent                Viewgroup whom all direct or indirect views will be checked
	 * @param clazzOfView           object kind an instanceof check will be used
	 * @param maxHierarchyLookUp max levels of hierarchy will be looked for view
	 */
	public static View getViewByTypeRecursively(ViewGroup parent, String clazzOfView, int maxHierarchyLookUp) {
		// Searches depth-first in child order and returns the first match. Recursion continues
		// while maxHierarchyLookUp >= 0, so 0 still searches children and grandchildren, and n
		// searches n + 2 levels below parent.
		if (parent == null || parent.getChildCount() <= 0) {
			return null;
		}

		View algoliaView = null;
		for (int idx = 0; idx < parent.getChildCount(); idx++) {
			View childAt = parent.getChildAt(idx);
			// A matching ViewGroup is returned as-is, and its children are not searched.
			if (Reflection.getInstance().instanceOf(clazzOfView, childAt)) {
				algoliaView = childAt;
				break;
			}
			if (childAt instanceof ViewGroup && maxHierarchyLookUp >= 0) {
				algoliaView = getViewByTypeRecursively((ViewGroup) childAt, clazzOfView, maxHierarchyLookUp - 1);
				if (algoliaView != null) {
					break;
				}
			}
		}
		return algoliaView;
	}

	/**
	 * Returns the view's center coordinate in pixels.
	 */
	public static Point getViewCenter(View view) {
		if (view != null) {
			int[] locations = new int[2];
			view.getLocationOnScreen(locations);
			// Integer division truncates, so a width of 101 adds 50.
			int width = view.getWidth() / 2;
			int height = view.getHeight() / 2;
			int xLoc = locations[0] + width;
			int yLoc = locations[1] + height;
			return new Point(xLoc, yLoc);
		}
		return null;
	}

	/**
	 * Checks if a view is a PluginView or extends from a PluginView by calling getIdentifier
	 */
	public static String getViewIDName(View view) {
		String viewIDName = null;
		if (view instanceof PluginView) {
			viewIDName = ((PluginView) view).getIdentifier();
		} else {
			// view must be non-null here. Views with NO_ID or without a context get null.
			if ((view.getId() != View.NO_ID) && (view.getContext() != null)) {
				try {
					// getResourceName returns "package:type/entry", so the part after "/" is the
					// entry name. Any other shape gives null.
					String[] splitElementId = view.getContext().getResources().getResourceName(view.getId()).split("/");
					if (splitElementId.length == 2) {
						viewIDName = splitElementId[1];
					}
				} catch (Resources.NotFoundException e) {
					// ignoring not found resource id
				}
			}
		}

		return viewIDName;
	}

	/**
	 * Returns view's hashcode for the {@link PluginView PluginView}. Else returns {@link View#getId()}
	 */
	public static int getViewID(View view) {
		if (view instanceof PluginView) {
			PluginView pluginView = (PluginView) view;
			// Distinct identifiers can share a hash and so share an id.
			if (pluginView.getIdentifier() != null)
				return pluginView.getIdentifier().hashCode();
		}
		// May return View.NO_ID. view must be non-null.
		return view.getId();
	}

	/**
	 * Retrieves a view position from a viewgroup
	 *
	 * @param view     View to find its position
	 *
	 * @return int Position in viewgroup of passed view
	 */
	public static int getViewPositionInParent(View view, ViewParent parent) {
		if (parent instanceof ViewGroup)
			return getViewPositionInParentViewGroup(view, (ViewGroup) parent);
		return -1;

	}

	/**
	 * Retrieves a view position from a viewgroup
	 *
	 * @param view      View to find its position
	 * @param viewgroup Viewgroup to find passed view in
	 */
	public static int getViewPositionInParentViewGroup(View view, ViewGroup viewgroup) {
		// Counts preceding siblings of exactly the same class, excluding subclasses. For example,
		// children TextView, Button, TextView(view) give 1. If view is not a child, every
		// same-class child is counted.
		int position = 0;
		for (int i = 0; i < viewgroup.getChildCount(); i++) {
			View viewChild = viewgroup.getChildAt(i);
			if (viewChild.equals(view)) {
				break;
			}
			if (viewChild.getClass().equals(view.getClass())) {
				position++;
			}
		}
		return position;
	}

	/**
	 * Retrieves Window instance from the given view. This could be null if there effectively is no window.
	 */
	public static Window getWindowFromView(View view) {
		// Works only when the context itself is an Activity. A wrapper around an Activity logs and
		// returns null.
		if (view != null && view.getContext() != null && view.getContext() instanceof Activity) {
			return ((Activity) view.getContext()).getWindow();
		} else
			logger.log('e', "Error retrieving Window from view: %s", view);
		return null;
	}

	/**
	 * Retrieves hashCode without string allocation
	 *
	 * @param value value to create hashcode
	 *
	 * @return hashcode
	 */
	public static int hashCode(char[] value) {
		// Uses the String.hashCode formula on lower-cased chars, so case is ignored. For example,
		// {'A','b'} gives 31*97+98 = 3105, the same as "ab".hashCode(). Overflow wraps, and a null
		// array throws NullPointerException.
		int hash = 0;
		int valueLength = value.length;
		int i = 0;
		while (i < valueLength) {
			hash = 31 * hash + Character.toLowerCase(value[i]);
			i++;
		}
		return hash;
	}

	/**
	 * Returns true if this view and all its ancestors have non zero alpha value.
	 */
	private static boolean isAlphaVisible(View view) {
		View currentView = view;
		while (currentView != null) {
			// Exact comparison: any alpha above 0, however small, counts as visible.
			if (currentView.getAlpha() == 0) {
				return false;
			}

			ViewParent parent = currentView.getParent();
			// A detached view, which has no parent, counts as not visible.
			if (parent == null) {
				return false;
			} else if (!(parent instanceof View) || isPluginViewGroup(parent)) {
				return true;
			} else {
				currentView = (View) parent;
			}
		}
		return false;
	}

	public static boolean isAttachedToWindow(final View view) {
		return view.isAttachedToWindow();
	}

	/**
	 * Returns whether this view responds to click events (onClick function).
	 */
	public static boolean isClickable(View view) {
		// view must be non-null. Only VISIBLE views count, and any child of a list-like parent
		// counts as clickable.
		ViewParent potentialParentViewGroup = view.getParent();
		ViewGroup parentViewGroup = potentialParentViewGroup instanceof ViewGroup ? (ViewGroup) potentialParentViewGroup : null;
		return view.getVisibility() == View.VISIBLE &&
				(
						view instanceof WebView ||
								view instanceof EditText ||
								view instanceof AbsSeekBar ||
								view instanceof Button ||
								isPluginButtonView(view) ||
								hasOnClickListeners(view) ||
								parentViewGroup != null && isKindOfListView(parentViewGroup)
				);
	}

	/**
	 * Checks if passed object is instance of container view
	 */
	public static boolean isContainerView(Object view) {
		return view instanceof ViewGroup;
	}

	private static boolean isCustom(Object object) {
		// Matches "android." anywhere in the name, whereas isCustomDialog checks only the prefix.
		return !object.getClass().getName().contains("android.");
	}

	/**
	 * Checks if a Dialog is custom (i.e. an override of android.*)
	 */
	public static boolean isCustomDialog(Dialog dialog) {
		return !dialog.getClass().getName().startsWith("android.");
	}

	/**
	 * Verifies if the passed view is custom (i.e. its class name doesn't contain 'android.')
	 */
	public static boolean isCustomView(View view) {
		return isCustom(view);
	}

	public static boolean isPluginButtonView(Object view) {
		return isPluginViewTypeOf(view, PluginView.PLUGIN_BUTTON_VIEW_ID);
	}

	public static boolean isPluginScrollView(Object viewGroup) {
		return isPluginViewTypeOf(viewGroup, PluginView.PLUGIN_SCROLL_VIEW_ID);
	}

	public static boolean isPluginViewGroup(Object view) {
		return isPluginViewTypeOf(view, PluginView.PLUGIN_VIEW_GROUP_ID);
	}

	public static boolean isPluginViewInstance(Object pluginView) {
		return pluginView instanceof PluginView;
	}

	public static boolean isPluginViewTypeOf(Object pluginView, int pluginViewTypeId) {
		return isPluginViewInstance(pluginView) &&
				((PluginView) pluginView).typeId() == pluginViewTypeId;
	}

	/**
	 * Checks if passed ViewGroup is a scrolling container
	 */
	public static boolean isScrollable(ViewGroup view) {
		return view instanceof ScrollView || ViewUtils.isKindOfListView(view) || isPluginScrollView(view);
	}

	/**
	 * Checks if any Rect contains the visible bounds of a View
	 */
	public static boolean isViewContainedInRects(View view, final Collection<Rect> rects) {
		final Rect visibleBounds = getVisibleBounds(view);
		Boolean reduce = null;
		if (!CollectionUtils.isNullOrEmpty(rects)) {
			// Null or empty rects give false, and null entries are skipped. Once the memo is true,
			// the remaining contains calls are skipped.
			reduce = CollectionUtils.fold(rects, new Accumulator<Rect, Boolean>() {
				@Override
				public Boolean accumulate(Boolean memo, Rect thisItem) {
					return memo || (thisItem != null && thisItem.contains(visibleBounds));
				}
			}, false);
		}
		return reduce != null && reduce;
	}

	/**
	 * Checks if the target view is a ViewPager.
	 *
	 * @return true if yes
	 */
	public static boolean isViewPager1(View view) {
		return viewPager1Helper.isViewPager(view);
	}

	/**
	 * Checks if the ViewPager is idle.
	 *
	 * @return true if yes
	 */
	public static boolean isViewPager1Idle(View viewPager) {
		return viewPager1Helper.isPageIdle(viewPager);
	}

	/**
	 * Checks if the view is still visible, i.e. is VISIBLE and it and its ancestors have non-zero alpha.
	 */
	public static boolean isViewVisible(View view) {
		return view != null && view.getVisibility() == View.VISIBLE && ViewUtils.isAlphaVisible(view);
	}

	public static boolean isVisible(View view) {
		// Unlike isViewVisible, this checks only this view's alpha, not its ancestors', and it
		// also requires attachment.
		return view != null && view.getVisibility() == View.VISIBLE && view.getAlpha() > 0
				&& isAttachedToWindow(view);
	}

	/**
	 * Checks if the view's global bounds intersect or lie within the passed screen rect.
	 */
	public static boolean isVisibleInScreen(View view, Rect screenRect) {
		if (view == null) {
			return false;
		}
		Rect viewRect = null;
		// Any one of these suffices, so a detached VISIBLE view still gets bounds.
		if (view.isShown() || view.getVisibility() == View.VISIBLE || isAttachedToWindow(view)) {
			viewRect = ViewUtils.getGlobalBounds(view);

		}
		// intersect overwrites viewRect with the overlap when the two meet. screenRect is not
		// changed.
		return viewRect != null && (viewRect.intersect(screenRect) || screenRect.contains(viewRect));
	}

	/**
	 * Checks if passed {@link View} has an onClickListener attached to it.
	 */
	public static boolean hasOnClickListeners(View view) {
		return view.hasOnClickListeners();
	}

	/**
	 * Checks if passed view has a onClickListener attached to it by running reflection.
	 */
	public static boolean hasOnClickListenerReflective(View view) {
		try {
			// Reads hidden framework fields. Any failure is logged and reported as no listener.
			Object listenerInfo = Reflection.getInstance().getFieldFromObject(view, "android.view.View", "mListenerInfo");
			Object onClickListener = Reflection.getInstance().getFieldFromObject(listenerInfo, "android.view.View$ListenerInfo", "mOnClickListener");
			return onClickListener != null;
		} catch (Throwable e) {
			logger.log('e', "Reflection error when trying to find hasOnClickListeners", e);
		}
		return false;
	}

	/**
	 * Returns the parent of the view if it is a View, otherwise null.
	 */
	public static View getParentView(View view) {
		ViewParent parent = view.getParent();
		return parent instanceof View ? (View) parent : null;
	}

	public static String rectToString(Rect measurements) {
		return measurements.flattenToString();
	}

	public static String toStringOrNull(CharSequence text) {
		return text != null ? text.toString() : null;
	}

	public static String toString(View view) {
		return EMPTY_STRING;
	}

	/**
	 * @param value one of {@link android.text.InputType InputType} flags.
	 * @return its string representation
	 */
	private static String inputTypeFlagsToString(int value) {
		// Zero has no flags to list.
		if (value == 0) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (Integer flag : inputTypeToNameMap.keySet()) {
			// A key matches when all its bits are set in value, so several keys can match one
			// value. For example, 4225 (129 | 4097) yields text, textPassword and
			// textCapCharacters, joined with '|' in HashMap iteration order.
			if ((flag & value) == flag && flag != 0) {
				sb.append(inputTypeToNameMap.get(flag)).append('|');
			}
		}
		if (sb.length() == 0) {
			return null;
		}
		// Drops the trailing '|'.
		sb.deleteCharAt(sb.length() - 1);
		return sb.toString();
	}

	public static String getInputTypeName(int inputType) {
		// An exact match wins over flag decomposition.
		String name = inputTypeToNameMap.get(inputType);
		if (name == null) {
			name = inputTypeFlagsToString(inputType);
		}
		return name;
	}

	private static void getVisibleBounds(View view, Rect rect) {
		// A null view or rect leaves rect unchanged.
		if (view instanceof PluginView && rect != null) {
			rect.set(((PluginView) view).getVisibleBounds());
		} else if (view != null && rect != null) {
			int[] locations = new int[2];
			view.getLocationOnScreen(locations);
			int height = view.getHeight();
			int width = view.getWidth();

			// Left and top come from the screen location, and right and bottom add width and
			// height.
			rect.set(locations[0], locations[1], locations[0] + width, locations[1] + height);
		}

	}

	/**
	 * Verifies if the passed view is {@link AdapterView AdapterView}
	 */
	public static boolean isKindOfListView(ViewParent view) {
		if (view instanceof ViewGroup) {
			return isKindOfListView((ViewGroup) view);
		} else {
			return false;
		}

	}

	/**
	 * Retrieves the content Id View or null
	 */
	public static View getContentIdViewIfExists(View parentView) {
		ViewGroup contentView = getContentView(parentView);
		View childAt = null;
		// Returns the first child of android.R.id.content, or null when there is none.
		if (contentView != null && contentView.getChildCount() > 0) {
			childAt = contentView.getChildAt(0);
		}
		return childAt;
	}

	/**
	 * Retrieves the content Id View
	 */
	public static ViewGroup getContentView(View rootView) {
		ViewGroup contentView = null;
		if (rootView != null) {
			View content = rootView.findViewById(android.R.id.content);
			if (content instanceof ViewGroup) {
				contentView = (ViewGroup) content;
			}
		}
		return contentView;
	}

	/**
	 * Retrieves the identifier of the view
	 *
	 * @return id or -1 if doesn't exist
	 */
	public static int getIdentifier(Context context, String type, String identifier) {
		if (context == null) {
			// Fails with an explicit message before any call on context.
			throw new NullPointerException("Context must be non null");
		}
		int id = context.getResources().getIdentifier(identifier, type, context.getPackageName());
		// Resources.getIdentifier returns 0 when nothing is found, and any value of 0 or below
		// becomes -1.
		return id <= 0 ? -1 : id;
	}
}
