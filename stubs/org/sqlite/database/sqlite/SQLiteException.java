// Stand-in for the SQLite Android bindings' error (org.sqlite.database, not served by Maven).
package org.sqlite.database.sqlite;

import android.database.SQLException;

public class SQLiteException extends SQLException {
    public SQLiteException(String message, Throwable cause) {
        super(message, cause);
    }
}
