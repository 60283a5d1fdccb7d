/*
 * Column names used by the queue table queries: a row id, the task name and its extra text.
 */
package co.zalnozo.se3c65e91.j0944526c.k95b3d496.queue;

import co.jalbelia.db.SchemaListener;

public interface QueueColumns extends SchemaListener {
    public static final String COLUMN_ROWID = "idcol";
    public static final String COLUMN_TASK = "task";
    public static final String COLUMN_EXTRA = "extra";
}
