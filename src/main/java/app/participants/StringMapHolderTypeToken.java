/*
 * Gson type token for HashMap<String, String> that keeps the MessageStore passed at construction.
 */
package app.participants;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class StringMapHolderTypeToken extends TypeToken<HashMap<String, String>> {

	final MessageStore store;

	StringMapHolderTypeToken(MessageStore messagestore)
	{
		if (1 == 0) {
			int i = 1 & 1;
		}
		store = messagestore;
	}
}
