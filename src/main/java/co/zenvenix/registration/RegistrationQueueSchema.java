/*
 * Provides the schema for the registration task queue table: onCreate builds the table when it is
 * absent, and onUpgrade drops and rebuilds it, so every queued row is lost on any upgrade.
 */
package co.zenvenix.registration;

import android.util.Log;

import co.quanenix.mobile.sdk.core.api.db.SqlDatabase;
import co.zalnozo.se3c65e91.j0944526c.k95b3d496.queue.QueueColumns;

import app.strings.StringDecoder;

/**
 * Queue columns creation and upgrade functions
 */
public class RegistrationQueueSchema implements QueueColumns {

	public static final String TABLE_NAME = "RegistrationQueue"; //$NON-NLS-1$

	private static final String DATABASE_CREATE = StringDecoder.decryptStringChecked("3793"); //$NON-NLS-1$

	@Override
	public void onCreate(final SqlDatabase database) {
		// Because of "if not exists", a repeat call leaves an existing table and its rows as they
		// are; task is required, extra may be null.
		database.execSQL("create table if not exists RegistrationQueue (idcol integer primary key autoincrement , task text not null, extra text );"); //$NON-NLS-1$
	}

	@Override
	public void onUpgrade(final SqlDatabase database, final int oldVersion, final int newVersion) {
		Log.w("Log", "Upgrading database from version " + oldVersion + " to " + newVersion + StringDecoder.decryptStringChecked("3794")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		// The drop must come first, or the guarded create would keep the old table layout.
		database.execSQL("DROP TABLE IF EXISTS RegistrationQueue"); //$NON-NLS-1$
		onCreate(database);
	}

}
