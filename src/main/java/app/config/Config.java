/*
 * Declares the configuration contract: key lookup, sections, merging and value aliases as default
 * methods, with getNumber, isEmpty and size left abstract. Static helpers read single preferences
 * from NativeBridge and fall back to caller defaults.
 */
package app.config;

import android.util.Pair;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

import app.bootstrap.NativeBridge;

/**
 * A configuration tree of nested maps, read by dot-separated keys. ConfigMap and EmptyConfig each
 * implement one name of every pair below; the other name reaches it through the default method.
 * The static methods read the native bridge's preferences.
 */
public interface Config extends Iterable<Pair<String, Object>> {
	/** Levels of the configurations that policies take: 0 fetched from the server, 1 stored or local. */
	Collection<Integer> VERSIONS = Arrays.asList(0, 1);
	/**
	 * Each of these constants is the same fixed-size list object as VERSIONS, so all of them hold
	 * exactly 0 and 1.
	 */
	Collection<Integer> POLICY_VALUES = VERSIONS;
	Collection<Integer> DEFAULT_POLICY_VALUES = VERSIONS;
	Collection<Integer> CAPABILITY_LEVELS = VERSIONS;
	Collection<Integer> ENCRYPTION_LEVELS = VERSIONS;
	Collection<Integer> LIFECYCLE_POLICY_VALUES = VERSIONS;
	Collection<Integer> DEVICE_POLICY_VALUES = VERSIONS;
	Collection<Integer> DEVICE_TYPES = VERSIONS;
	Collection<Integer> METRICS_POLICIES = VERSIONS;
	Collection<Integer> PAYLOAD_POLICIES = VERSIONS;
	Collection<Integer> CUSTOM_EVENT_TYPES = VERSIONS;
	Collection<Integer> POLICY_KEYS = VERSIONS;
	Collection<Integer> ERROR_STATUS_CODES = VERSIONS;
	Collection<Integer> DEFAULT_STATES = VERSIONS;
	Collection<Integer> policyValues = VERSIONS;
	/** Every level: also 2, a remote configuration merged into a local one, and 3, the empty one. */
	Collection<Integer> ALL_EVENT_TYPES = Arrays.asList(0, 1, 2, 3);

	default boolean hasKey(String key) { return containsKey(key); }
	default boolean containsKey(String key) { return hasKey(key); }
	default Collection<Config> getChildren(String key) { return getConfigList(key); }
	default Collection<Config> getConfigList(String key) { return getChildren(key); }
	default <T> T get(String key) { return getValue(key); }
	default <T> T getValue(String key) { return get(key); }
	default <T> T getOrDefaultValue(String key, T def) { return getOr(key, def); }
	default <T> T getOr(String key, T defaultValue) { return getOrDefaultValue(key, defaultValue); }
	/**
	 * This pair forwards only between getOrDefault and getFromStore, separately from the getOr
	 * pair, so the two may resolve to different implementations.
	 */
	default <T> T getOrDefault(String key, T defaultValue) { return getFromStore(key, defaultValue); }
	default <T> T getFromStore(String key, T defaultValue) { return getOrDefault(key, defaultValue); }
	default Config merge(Config config) { return mergeWith(config); }
	default Config mergeWith(Config config) { return merge(config); }
	default Map<String, Object> asMap() { return getData(); }
	default Map<String, Object> getData() { return asMap(); }
	default <T> Collection<T> getCollection(String key, Collection<T> def) { return getList(key, def); }
	default <T> Collection<T> getList(String key, Collection<T> def) { return getCollection(key, def); }
	default Config getSection(String key) { return getConfig(key); }
	default Config getConfig(String key) { return getSection(key); }
	/**
	 * getParent and copy form one pair, so an implementation that overrides only copy makes
	 * getParent return that copy.
	 */
	default Config getParent() { return copy(); }
	default Config copy() { return getParent(); }
	default int getLevel() { return getVersion(); }
	default int getVersion() { return getLevel(); }
	/**
	 * getEventType, getState and getStatus all return getLevel, so a single override serves all
	 * three.
	 */
	default int getEventType() { return getLevel(); }
	default int getState() { return getLevel(); }
	default int getStatus() { return getLevel(); }
	default Config child(String key) { return getSection(key); }
	/** The section under key as a map, or null when there is none. */
	default Map<String, Object> getMap(String key) { return hasKey(key) ? getSection(key).asMap() : null; }
	default <T> T getValues(String key, T def) { return getOr(key, def); }
	default boolean contains(String key) { return containsKey(key); }
	default <T> T getValue(String key, T def) { return getOr(key, def); }
	default <T> T get(String key, T def) { return getOr(key, def); }
	default <T> T getValueOrDefault(String key, T def) { return getOr(key, def); }
	default Boolean getBoolean(String key, Boolean def) { return getOr(key, def); }
	default void setValue(String key, Object value) { putValue(key, value); }
	default void putValue(String key, Object value) { setValue(key, value); }
	default void setBoolean(String key, Boolean value) { setValue(key, value); }
	default void throwMissing(String key) { removeKey(key); }
	default void removeKey(String key) { throwMissing(key); }
	/**
	 * Every implementation must supply getNumber, isEmpty and size directly, because they have no
	 * default.
	 */
	Number getNumber(String key, Number def);
	boolean isEmpty();
	int size();

	public static boolean getBool(String preferenceId, boolean defaultVal){
		return NativeBridge.getBool(preferenceId, defaultVal);
	}

	public static int getInt(String preferenceId, int defaultVal){
		return NativeBridge.getInt(preferenceId, defaultVal);
	}

	public static String getString(String preferenceId, String defaultVal){
		return NativeBridge.getString(preferenceId, defaultVal);
	}

	public static String[] getStringArray(String preferenceId){
		return NativeBridge.getStringArray(preferenceId);
	}

	/**
	 * Returns the default only when the bridge gives null; an empty array is returned as it is.
	 */
	public static byte[] getBytes(String preferenceId, byte[] dafaultVal){
		byte[] res = NativeBridge.getBytes(preferenceId);
		if(null == res){
			return dafaultVal;
		}
		return res;
	}

	/**
	 * A two-step lookup: the string stored under preferenceId is used as the ID of the byte
	 * preference, and a missing value at either step returns the default.
	 */
	public static byte[] getStoredBytes(String preferenceId, byte[] dafaultVal){
		String str  = getString(preferenceId, null);
		if(null == str){
			return dafaultVal;
		}
		byte[] res = NativeBridge.getBytes(str);
		if(null == res){
			return dafaultVal;
		}
		return res;
	}
}
