package com.talrolio.mobile.common.framework;

/**
 * Marks an app's factory of its service calls (each call made with the callback that routes its
 * answer to the app's network manager).
 */
public interface ServiceCallFactory {
}
