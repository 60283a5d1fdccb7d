/*
 * Gson type token for a single ListItem that keeps the ListItemStore given at construction.
 */
package app.participants;

import com.google.gson.reflect.TypeToken;

import app.fragment.ListItem;

class EntityTypeToken extends TypeToken<ListItem> {

	final ListItemStore store;

	EntityTypeToken(ListItemStore listItemStore)
	{
		if (1 == 0) {
			int i = 1 & 1;
		}
		store = listItemStore;
	}
}
