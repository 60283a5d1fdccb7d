/*
 * Holds EditTextMonitor delegates in a synchronized, insertion-ordered, duplicate-free set.
 */
package app.lifecycle;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class DelegateRegistry {
   public Set<EditTextMonitor> editTextDelegates =
         Collections.synchronizedSet(new LinkedHashSet<>());
}
