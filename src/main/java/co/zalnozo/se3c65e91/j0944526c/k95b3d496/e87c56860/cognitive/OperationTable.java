/*
 * Gives DatabaseHelper table access for Operation rows through the given OpenHelper and DAO
 * callback. Package-visible constants name the operation table and its name, mapReduceSql and
 * divisorSql columns.
 */
package co.zalnozo.se3c65e91.j0944526c.k95b3d496.e87c56860.cognitive;

import co.dortatix.sdk.core.db.DatabaseHelper;
import co.dortatix.sdk.core.db.DaoSchema;
import co.quanenix.mobile.sdk.core.api.db.OpenHelper;

public class OperationTable extends DatabaseHelper.TableAccess<Operation> {

	static final String TABLE_NAME = "operation";
	static final String COLUMN_NAME = "name";
	static final String COLUMN_MAP_REDUCE_SQL = "mapReduceSql";
	static final String COLUMN_DIVISOR_SQL = "divisorSql";

	public OperationTable(OpenHelper openHelper, DaoSchema.DaoCallback callback) {
		super(openHelper, callback);
	}
}
