/*
 * Gson type token that keeps the generic type Map<String, Object> for deserialization.
 */
package brinoria.r960c017c.m21339b33.k95b3d496.core;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class StringMapTypeToken extends TypeToken<Map<String, Object>> {
  final AppPreferences prefs;

  StringMapTypeToken(AppPreferences prefs) {
    this.prefs = prefs;
  }
}
