package co.quanenix.mobile.push.sdk.api.notification;

import co.dortatix.sdk.core.db.DaoSchema;
import co.dortatix.sdk.core.db.DatabaseHelper;
import co.quanenix.mobile.sdk.core.api.db.OpenHelper;

/**
 * The table of pushes whose action was not yet handled.
 */
public class MissedActionDao extends DatabaseHelper.TableAccess<MissedAction> {

    public MissedActionDao(OpenHelper sqlData, DaoSchema.DaoCallback callback) {
        super(sqlData, callback);
    }
}
