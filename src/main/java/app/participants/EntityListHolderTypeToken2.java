/*
 * Gson type token that captures List<ListItem> so the element type survives erasure, and keeps the
 * MessageStore it received.
 */
package app.participants;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import app.fragment.ListItem;

class EntityListHolderTypeToken2 extends TypeToken<List<ListItem>> {

	final MessageStore store;

	EntityListHolderTypeToken2(MessageStore messagestore)
	{
		if (1 == 0) {
			int i = 1 & 1;
		}
		store = messagestore;
	}
}
