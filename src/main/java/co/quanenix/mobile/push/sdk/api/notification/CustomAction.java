package co.quanenix.mobile.push.sdk.api.notification;

import co.dortatix.sdk.core.db.DaoSchema;
import co.dortatix.sdk.core.db.DateColumnConverter;

import java.util.Date;

/**
 * A custom action type the app registered: when it was registered and when a push last used it.
 */
@DaoSchema.Table(name = CustomActionDao.TABLE_NAME)
public class CustomAction {

    @DaoSchema.Column(name = CustomActionDao.COLUMN_ID, primaryKey = true, notNull = true, id = true)
    private String id;
    @DaoSchema.Column(name = CustomActionDao.COLUMN_ACTION_TYPE, index = "ASC")
    private String actionType;
    @DaoSchema.Column(name = CustomActionDao.COLUMN_LAST_REGISTERED, typeTemplate = DateColumnConverter.class)
    private Date lastRegistered;
}
