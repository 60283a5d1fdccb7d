/*
 * Reads a ViewPager's private scroll state and page transformer by reflection to decide whether
 * the pager is settled. The constructor resolves both fields, the transformer first by name and
 * then by field type, and turns reflection off on failure. Reads return a sentinel instead of
 * throwing: -1 for scroll state and a marker object for the transformer.
 */
package brinoria.g51743671.se3c65e91.viewpager;

import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;

import app.device.util.ClassLookup;
import app.logging2.Logger;
import app.logging2.LoggerFactory;

/**
 * Helper class for ViewPager reflection.
 */
public class ViewPagerReflection {

	public static final Logger LOG = LoggerFactory.getLogger(ViewPagerReflection.class);
	/**
	 * Either class may be null, which the code treats as absent; a null pager class disables all
	 * reflection.
	 */
	public static final Class<?> VIEW_PAGER_CLASS = ClassLookup.resolveClassWithSixArgs();
	public static final Class<?> PAGE_TRANSFORMER_CLASS = ClassLookup.resolveClassWithSevenArgs();

	/**
	 * Current state of ViewPager.ScrollState with unknown result.
	 */
	public final static int UNKNOWN_STATE = -1;

	/**
	 * Current state of ViewPager.ScrollState idle.
	 */
	public final static int IDLE_STATE = 0;

	public static final String SCROLL_STATE_FIELD_NAME = "mScrollState";
	public static final String PAGE_TRANSFORMER_FIELD_NAME = "mPageTransformer";

	public Field scrollStateField = null;
	public Field pageTransformerField = null;
	/**
	 * Identity marker for a missing or failed transformer read, kept distinct from a real null
	 * field value.
	 */
	public Object NOOP_TRANSFORMER = new Object();
	public boolean reflectionEnabled = false;

	public ViewPagerReflection() {
		try {
			reflectionEnabled = VIEW_PAGER_CLASS != null;
			if (reflectionEnabled) {
				scrollStateField = findField(SCROLL_STATE_FIELD_NAME);
				if (scrollStateField != null) scrollStateField.setAccessible(true);
				pageTransformerField = findField(PAGE_TRANSFORMER_FIELD_NAME);
				if (pageTransformerField != null) pageTransformerField.setAccessible(true);
				findPageTransformerField();
			}

		} catch (Throwable e) {
			// Any error while resolving, including a SecurityException from findField, lands here;
			// fields already found stay set.
			reflectionEnabled = false;
			LOG.log('e', "Error trying Initialize Reflection ViewPager class", e);
		}
	}

	public final void findPageTransformerField() {
		// Runs only when the lookup by name failed; the first declared field whose type equals the
		// transformer class is taken.
		if (PAGE_TRANSFORMER_CLASS != null && pageTransformerField == null) {
			// search the ViewPager fields for the one typed as the PageTransformer class
			Field[] fields = VIEW_PAGER_CLASS.getDeclaredFields();
			for (Field field : fields) {
				if (field.getType().equals(PAGE_TRANSFORMER_CLASS)) {
					pageTransformerField = field;
					break;
				}
			}
			// With no transformer class, this block is skipped and reflection stays enabled even
			// if the field is missing.
			if (pageTransformerField == null)
				reflectionEnabled = false;
			else
				pageTransformerField.setAccessible(true);
		}
	}

	/**
	 * Return the current state of ViewPager.ScrollState.
	 *
	 * @param view wrapped ViewPager from container.
	 * @return the scroll state, or {@link #UNKNOWN_STATE} if it can't be read.
	 */
	public Integer getScrollState(View view) {
		Field stateField = scrollStateField;
		if (stateField != null) {
			try {
				// Works only on instances of the pager class; another type throws
				// IllegalArgumentException, which is logged and yields UNKNOWN_STATE.
				return stateField.getInt(view);
			} catch (IllegalAccessException e) {
				LOG.log('e', "IllegalAccessException getting ViewPager scroll state", e);
			} catch (IllegalArgumentException e) {
				LOG.log('e', "IllegalArgumentException getting ViewPager scroll state", e);
			}
		} else
			LOG.log('e', "No ViewPager scrollState available retuning unknown state");
		return UNKNOWN_STATE;
	}

	public Field getScrollStateField() {
		return scrollStateField;
	}

	public boolean isViewPager(View view) {
		// The reflection check comes first, so the pager class is never dereferenced when null.
		return reflectionEnabled && (view instanceof ViewGroup && VIEW_PAGER_CLASS.isInstance(view));
	}

	public Object getPageTransformer(View view) {
		Field pageTransformerField = this.pageTransformerField;
		if (pageTransformerField != null) try {
			return pageTransformerField.get(view);
		} catch (IllegalAccessException e) {
			LOG.log('e', "IllegalAccessException getting ViewPager PageTransformer", e);
		} catch (IllegalArgumentException e) {
			LOG.log('e', "IllegalArgumentException getting ViewPager PageTransformer", e);
		}
		LOG.log('e', "No ViewPager to fetch PageTransformer, returning Noop");
		return NOOP_TRANSFORMER;
	}

	public Field getPageTransformerField() {
		return pageTransformerField;
	}


	/**
	 * A null transformer counts as idle regardless of scrolling, a failed read counts as busy, and
	 * otherwise only scroll state 0 is idle: state 1 or -1 gives false.
	 */
	public boolean isPageIdle(View container) {
		Object transformer = getPageTransformer(container);
		// no transformer set: idle
		if (transformer == null) return true;
		// NOOP transformer: not idle
		if (transformer == NOOP_TRANSFORMER) return false;
		// else check if current not scrolling
		return getScrollState(container) == ViewPagerReflection.IDLE_STATE;
	}

	public final Field findField(String fieldName) {
		try {
			Field field = VIEW_PAGER_CLASS.getDeclaredField(fieldName);
			return field;
		} catch (NoSuchFieldException e) {
			LOG.log('e', "Exception field: %s not found", fieldName, e);
			return null;
		}
	}
}
