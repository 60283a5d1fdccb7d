package fido.uaf.client;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.errors.UafException;
import callbacks.UafError;
import fido.protocol.Authenticator;
import log.FidoLogger;

/**
 * Log of the exchange with external UAF clients, and the check that a client's answer belongs to
 * the operation that was sent to it.
 */
public class ClientDiscoveryNotifier {

    private static UafIntentType pendingType;

    public static void notifyDiscoveryStarted() {
        FidoLogger.debug("*** UAF CLIENT DISCOVERY START ***");
    }

    public static void notifyDiscoveryFinished() {
        FidoLogger.debug("*** UAF CLIENT DISCOVERY END ***");
    }

    public static void notifyClientStarted(int index) {
        FidoLogger.debug("Discover UAF client: " + index);
    }

    public static void notifyClientSelected(ResolveInfo client) {
        FidoLogger.debug("UAF client: " + (client.activityInfo != null ? client.activityInfo.name : client));
    }

    public static void notifyIntent(Intent intent) {
        FidoLogger.debug("UAF client intent: " + intent);
    }

    public static void prepareIntent(Intent intent) {
        notifyIntent(intent);
    }

    public static void notifyResult(int index, Authenticator[] authenticators) {
        FidoLogger.debug("UAF client " + index + " reported " + (authenticators == null ? "no" : String.valueOf(authenticators.length)) + " authenticators");
    }

    /** Remembers which operation the intent starts. */
    public static synchronized void setIntentType(Intent intent, UafIntentType type) {
        pendingType = type;
        notifyIntent(intent);
    }

    /** Throws PROTOCOL_ERROR unless the answer comes for the operation last started. */
    public static synchronized void verifyIntentType(Intent intent, UafIntentType type) {
        if (pendingType != type) {
            FidoLogger.error("UAF client answered " + type + " while " + pendingType + " was pending");
            throw new UafException(UafError.PROTOCOL_ERROR);
        }
        pendingType = null;
    }
}
