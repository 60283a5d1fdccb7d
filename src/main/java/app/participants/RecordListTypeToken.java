/*
 * Gson type token that captures List<PlaceHolderMeta>, keeping its element type past erasure.
 */
package app.participants;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import app.message.model.PlaceHolderMeta;

class RecordListTypeToken extends TypeToken<List<PlaceHolderMeta>> {
}
