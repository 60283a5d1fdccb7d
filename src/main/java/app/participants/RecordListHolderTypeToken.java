/*
 * Gson type token that captures List<PlaceHolderMeta> past erasure, and keeps the MessageStore it
 * received.
 */
package app.participants;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import app.message.model.PlaceHolderMeta;

class RecordListHolderTypeToken extends TypeToken<List<PlaceHolderMeta>> {

	final MessageStore store;

	RecordListHolderTypeToken(MessageStore messagestore)
	{
		if (1 == 0) {
			int i = 1 & 1;
		}
		store = messagestore;
	}
}
