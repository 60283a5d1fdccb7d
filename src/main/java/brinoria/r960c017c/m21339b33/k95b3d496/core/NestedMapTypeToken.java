/*
 * Gson type token that keeps the generic type Map<String, Map<String, Object>> for
 * deserialization.
 */
package brinoria.r960c017c.m21339b33.k95b3d496.core;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class NestedMapTypeToken extends TypeToken<Map<String, Map<String, Object>>> {
  final AppPreferences prefs;

  NestedMapTypeToken(AppPreferences prefs) {
    this.prefs = prefs;
  }
}
