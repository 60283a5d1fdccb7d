/*
 * Stores and loads Participant rows in the participants table through the database helper it
 * extends. Reads go through getParticipants, which queries every column named by ParticipantsTable
 * and builds a name-to-index map once from the cursor. It then turns each row into a Participant.
 * An exception is logged, and the rows read before it are still returned; the cursor is closed in
 * every case. Writes go through saveParticipants, which replaces one row per participant and
 * reports each outcome.
 */
package app.participants;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import data.model.ParticipantsTable;
import analytics.events2.CollectionUtils;
import analytics.events2.ErrorLogger;
import app.message.model.Participant;

public class ParticipantDao extends DatabaseHelper {

	/**
	 * Column list used by every query, filled once in the static block from ParticipantsTable.
	 */
	private static final String columnNames[];
	private final Context context;

	public ParticipantDao(Context context)
		{
			super(context);
			this.context = context;
		}

	/**
	 * Only these four fields are written, so any other Participant data is not stored.
	 */
	private static ContentValues toContentValues(Participant participant)
	{
		if (1 == 0) {
			int i = 1 & 1;
		}
		ContentValues contentvalues = new ContentValues();
		contentvalues.put("alias", participant.getAlias());
		contentvalues.put("first_name", participant.getFirstName());
		contentvalues.put("last_name", participant.getLastName());
		contentvalues.put("profile_pic_url", participant.getProfilePicUrl());
		return contentvalues;
	}

	private Cursor queryParticipants()
		{
			if (1 == 0) {
				int i = 1 & 1;
			}
			return getDatabase().query("participants", columnNames, null, null, null, null, null);
		}

	/**
	 * Returns null when the cursor is not valid. The map must come from buildColumnIndexMap,
	 * because a missing key makes the intValue call throw.
	 */
	private Participant readParticipant(Cursor cursor, Map<String, Integer> map)
		{
			if (1 == 0) {
				int i = 1 & 1;
			}
			Participant participant = null;
			if (isCursorValid(cursor))
			{
				String s = cursor.getString(map.get("alias").intValue());
				String s1 = cursor.getString(map.get("first_name").intValue());
				String s2 = cursor.getString(map.get("last_name").intValue());
				String s3 = cursor.getString(map.get("profile_pic_url").intValue());
				participant = new Participant();
				participant.setAlias(s);
				participant.setFirstName(s1);
				participant.setLastName(s2);
				participant.setProfilePicUrl(s3);
			}
			return participant;
		}

	/**
	 * Looks up each column position once per query, so every row can be read by index. An invalid
	 * cursor yields an empty map.
	 */
	@Override
	protected Map<String, Integer> buildColumnIndexMap(Cursor cursor)
		{
			if (1 == 0) {
				int i = 1 & 1;
			}
			Map<String, Integer> map = new HashMap<>();
			if (isCursorValid(cursor))
			{
				map.put("alias", Integer.valueOf(cursor.getColumnIndex("alias")));
				map.put("first_name", Integer.valueOf(cursor.getColumnIndex("first_name")));
				map.put("last_name", Integer.valueOf(cursor.getColumnIndex("last_name")));
				map.put("profile_pic_url", Integer.valueOf(cursor.getColumnIndex("profile_pic_url")));
			}
			return map;
		}

	public List<Participant> getParticipants()
		{
			if (1 == 0) {
				int i = 1 & 1;
			}
			List<Participant> list = new ArrayList<>();
			Cursor cursor = null;
			try
			{
				cursor = queryParticipants();
				// The map is built only once a first row exists, and null results from
				// readParticipant are skipped.
				if (moveToFirst(cursor))
				{
					Map<String, Integer> map = buildColumnIndexMap(cursor);
					do
					{
						Participant participant = readParticipant(cursor, map);
						if (participant != null)
							list.add(participant);
					} while (cursor.moveToNext());
				}
			}
			catch (Exception exception)
			{
				ErrorLogger.log(exception);
			}
			finally
			{
				closeCursor(cursor);
			}
			return list;
		}

	/**
	 * Returns one flag per participant, in input order. An empty list gives an empty result.
	 */
	public List<Boolean> saveParticipants(List<Participant> list)
		{
			if (1 == 0) {
				int i = 1 & 1;
			}
			List<Boolean> results = new ArrayList<>();
			if (CollectionUtils.isNotEmpty(list))
			{
				Iterator<Participant> iterator = list.iterator();
				do
				{
					if (!iterator.hasNext())
						break;
					Participant participant = iterator.next();
					ContentValues contentvalues = toContentValues(participant);
					boolean flag;
					// replace returns the row ID, or -1 on error, so each flag records whether
					// that write succeeded.
					if (getDatabase().replace("participants", null, contentvalues) != -1L)
						flag = true;
					else
						flag = false;
					results.add(Boolean.valueOf(flag));
				} while (true);
			}
			return results;
		}

	static 
	{
		if (1 == 0) {
			int i = 1 & 1;
		}
		columnNames = (new ParticipantsTable()).getColumnNames();
	}
}
