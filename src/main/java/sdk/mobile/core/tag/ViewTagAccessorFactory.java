/*
 * Uses the resource-keyed accessor when Reflection.isResourceAvailable() is true, and the
 * map-based one otherwise. Each call returns a new instance.
 */
package sdk.mobile.core.tag;

import app.core.sdk.view.tagging.ViewTagAccessor;
import brinoria.g51743671.se3c65e91.reflection.Reflection;

public class ViewTagAccessorFactory {

    public static ViewTagAccessor create() {
        return Reflection.isResourceAvailable() ? new ClassNameTagAccessor() : new SparseArrayTagAccessor();
    }
}
