package app.device.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

import app.logging2.LoggerFactory;
import app.logging2.Logger;

/**
 * Object utility class.
 */
public class ObjectUtils {

	public static final Logger LOG = LoggerFactory.getLogger(ObjectUtils.class);

	public static boolean equalsSafe(final Object lhs, final Object rhs){
		// The same reference counts as equal, including both null. A null lhs never equals a
		// non-null rhs.
		return ((lhs == rhs) || ((lhs != null) && (lhs.equals(rhs))));
	}

	public static Activity findActivity(Context context, int depth) {
		if (context == null) {
			return null;
		} else if (context instanceof Activity) {
			return (Activity) context;
		}

		Activity activity = null;
		int steps = 0;
		// Unwraps at most depth layers and keeps the last Activity seen. With depth 0, any
		// non-Activity context returns null.
		while (context instanceof ContextWrapper && steps++ < depth) {
			if (context instanceof Activity) {
				activity = (Activity)context;
			}
			context = ((ContextWrapper) context).getBaseContext();
		}

		return activity;
	}

	public static Activity findActivityFromView(View view, int depth) {

		if (view == null) return null;

		View possibleChild;
		// A root view must be a ViewGroup here, or the cast throws.
		if (view == view.getRootView() && ((ViewGroup) view).getChildCount() > 0) {
			// root view of a window, go to child
			possibleChild = ((ViewGroup)view).getChildAt(0);
		} else {
			possibleChild = view;
		}

		Context c = possibleChild.getContext();
		return findActivity(c, depth);
	}


	public static int hashOf(Object obj) {
		final int prime = 31;
		int result = 1;
		// Gives 31 + obj.hashCode(), or 31 for null, which is the same as Objects.hash(obj).
		result = prime * result + ((obj == null) ? 0
				: obj.hashCode());
		return result;
	}

	public static int hashOfThree(Object a, Object b, Object c) {
		final int prime = 31;
		// Same formula as Objects.hash(a, b, c). Int overflow wraps around silently.
		int result = 1;
		result = prime * result + ((a == null) ? 0
				: a.hashCode());
		result = prime * result + ((b == null) ? 0
				: b.hashCode());
		result = prime * result + ((c == null) ? 0
				: c.hashCode());
		return result;
	}

	public static long parseLongSafe(String value) {
		if (value == null) {
			// -1 is returned for null and for unparsable input alike, so neither can be told apart
			// from a real "-1".
			return -1;
		}

		try {
			return Long.parseLong(value);
		}
		catch (NumberFormatException e) {
			LOG.log('e', "Convert string (" + value + ") to long NumberFormatException: " + e.getMessage(), e);
			return -1;
		}
	}

	public static String mapToString(Map<String,Object> map) {
		if (CollectionUtils.isNullOrEmpty(map)) {
			return "";
		}

		StringBuilder sb = new StringBuilder("{");
		for(String key : map.keySet()) {
			sb.append(key).append("=").append(map.get(key)).append(", ");
		}
		// Removes the trailing ", " after the last entry, giving e.g. "{a=1, b=2}". A null or
		// empty map gives "" rather than "{}".
		sb.delete(sb.length() - 2, sb.length()).append("}");
		return sb.toString();
	}
}
