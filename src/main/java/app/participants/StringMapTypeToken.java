/*
 * Gson type token that captures HashMap<String, String>, keeping key and value types past erasure.
 */
package app.participants;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class StringMapTypeToken extends TypeToken<HashMap<String, String>> {
}
