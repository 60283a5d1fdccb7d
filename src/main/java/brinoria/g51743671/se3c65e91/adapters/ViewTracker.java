/*
 * Records views by hash code without hooking them; it claims and excludes no class, and track is
 * true only the first time a hash is seen.
 */
package brinoria.g51743671.se3c65e91.adapters;

import android.view.View;

import java.util.HashSet;
import java.util.Set;

public class ViewTracker implements ViewFilter {
    public Set<Integer> seenViewHashes = new HashSet<Integer>();

    @Override
    public boolean isClassExcluded(Class<?> clazz) {
        return false;
    }

    @Override
    public boolean isTracked(View view) {
        return seenViewHashes.contains(view.hashCode());
    }

    @Override
    public boolean isExcluded(View view) {
        return false;
    }

    @Override
    public boolean track(View view) {
        return seenViewHashes.add(view.hashCode());
    }
}
