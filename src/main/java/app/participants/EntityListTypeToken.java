/*
 * Gson type token that captures List<ListItem>, keeping its element type past erasure.
 */
package app.participants;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import app.fragment.ListItem;

class EntityListTypeToken extends TypeToken<List<ListItem>> {
}
