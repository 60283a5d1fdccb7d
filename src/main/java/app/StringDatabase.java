/*
 * Serves strings by numeric id from a byte array the subclass supplies through getDb, caching each
 * result in a concurrent map keyed by the id text. The array holds a 4-byte little-endian index
 * size, then 8-byte index records of start and end values, then the string data. Class loading
 * runs DbInitializer.staticInit first.
 */
package app;

import app.bootstrap.DbInitializer;
import app.text.EscapeUtils;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class StringDatabase 
{
	static 
	{
		DbInitializer.staticInit();
	}

	private byte[] db;

	private int strings_db_index_size;

	private Map<String, String> cache;

	protected StringDatabase()
	{
		// getDb runs from this superclass constructor, before any subclass field initializers.
		this.db = getDb();
		if (this.db != null)
			this.strings_db_index_size = readInt(0);
		else
			this.strings_db_index_size = 0;
		this.cache = new ConcurrentHashMap<>();
	}

	private String readString(int stringIndex) {
		if (db == null) {
			Logger.error("Index file was not opened");
			return "";
		}

		// Index records are 8 bytes each and follow the 4-byte index size header.
		final int seekIndex = 4 + (stringIndex - 1) * 8;
		final int startIndex = readInt(seekIndex);
		final int endIndex = readInt(seekIndex + 4);

		// Data starts after the header and the whole index, so index size 16 and start 10 give
		// position 4 + 16 + 10 = 30; the end value minus one is then passed as the byte count.
		int position = 4 + strings_db_index_size + startIndex;
		return new String(db, position, endIndex - 1, StandardCharsets.UTF_8);
	}

	// Reads a little-endian 32-bit integer.
	private int readInt(int seekIndex) {
		if (db == null) {
			Logger.error("Index file was not opened");
			return seekIndex;
		}

		// The top byte is not masked, so it carries the sign of the result.
		return (db[seekIndex + 3] << 24)
				| ((db[seekIndex + 2] & 0xff) << 16)
				| ((db[seekIndex + 1] & 0xff) << 8)
				|   (db[seekIndex]     & 0xff);
	}

	protected String _internal_getString(String s, boolean is_unescape, boolean is_intern) 
	{
		String value = cache.get(s);
		if (value != null)
			return value;

		// Ids are 1-based as readString uses them; a non-numeric key throws NumberFormatException.
		// A cached value is returned as first stored, whatever flags later calls pass.
		int index = Integer.parseInt(s);
		value = readString(index);

		if (is_unescape)
		{
			value = EscapeUtils.unescapeJava(value);
			value = value.intern();
		}

		cache.put(s, value);
		return value;
	}

	protected abstract byte[] getDb();

	protected int getRecordsCount() {
		// Each index record is 8 bytes, so a 40-byte index holds 5 records.
		return strings_db_index_size / 8;
	}
}
