/*
 * A predicate over device information and a collection of permission strings, which NestedQuery
 * combines.
 */
package app.config;

import app.report.payload.DeviceInfo;

import java.util.Collection;

public interface Query2 {

    boolean matches(DeviceInfo deviceInfo, Collection<String> permissions);
}
