/*
 * Holds one shared database built over the action tables and hands out the data access objects for
 * missed and custom actions through the inherited class lookup.
 */
package co.quanenix.mobile.push.sdk.api.notification;

import android.content.Context;

import co.dortatix.sdk.core.db.DatabaseHelper;

public class ActionDatabase extends DatabaseHelper {
	static final public long EXPIRED_DATA_DURATION = 2592000000L; //30*24*60*60000 = 30 days

	private static ActionDatabase instance = null;

	/**
	 * Creates the instance on the first call only; the context passed then is kept, and contexts
	 * passed on later calls are ignored.
	 */
	public static ActionDatabase getInstance(Context context) {
		if (instance == null) {
			instance = new ActionDatabase(context);
		}

		return instance;
	}

	ActionDatabase(Context sqlData) {
		super(sqlData, ActionTables.class);
	}

	public MissedActionDao getMissedActionAccess() {
		return (MissedActionDao) getClassAccess(MissedActionDao.class);
	}

    public CustomActionDao getCustomActionAccess() {
		return (CustomActionDao) getClassAccess(CustomActionDao.class);
	}

	public void clearOldData() {

	}
}
