/*
 * Describes a notification action as a type, a name and string payload entries read key by key;
 * the constants give the type values and the common payload key.
 */
package co.quanenix.mobile.push.sdk.api.notification;

import app.strings.StringDecoder;

import java.util.Set;

public interface Action {
    public static String KEY_VALUE = "value";
    public static String TYPE_URL = StringDecoder.decryptStringChecked("3207");
    public static String TYPE_DIAL = "dial";
    public static String TYPE_OPEN_APP = "openApp";
    public static String TYPE_CUSTOM = "custom";


	String getType();

	String getName();

	Set<String> getPayloadKeys();

	String getPayloadValue(String key);
}
