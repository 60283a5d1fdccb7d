/*
 * Extends EventDispatcher with lookups that return a plain or indexed dispatcher for an integer
 * type.
 */
package app.session;

import dispatch.AbstractEventDispatcher;
import dispatch.EventDispatcher;

public interface IndexedAccessor extends EventDispatcher {

    EventDispatcher getSeries(int type);

    AbstractEventDispatcher getIndexedSeries(int type);
}
