/*
 * Decides whether a Context passes a filter by its runtime class name. Names are lowercased at
 * construction and compared case-insensitively, and an empty set lets any non-null context
 * through.
 */
package app.config;

import android.content.Context;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ClassNameFilter implements ContextAvailability {
    public final Set<String> allowedClassNames = new HashSet<>();

    public ClassNameFilter(List<Object> classNames) {
        for (Object obj : classNames) {
            // String.valueOf turns a null element into the text "null" instead of failing.
            allowedClassNames.add(String.valueOf(obj).toLowerCase());
        }
    }

    @Override
    public boolean isAvailable(Context context) {
        if (context == null) {
            return false;
        }
        if (allowedClassNames.isEmpty()) {
            return true;
        }
        String className = context.getClass().getName().toLowerCase();
        for (String allowed : allowedClassNames) {
            // A prefix or a suffix match is enough. For example, the entry "activity" matches
            // "a.b.MainActivity" because the lowercased name ends with it.
            if (className.startsWith(allowed) || className.endsWith(allowed) || className.equals(allowed)) {
                return true;
            }
        }
        return false;
    }
}
