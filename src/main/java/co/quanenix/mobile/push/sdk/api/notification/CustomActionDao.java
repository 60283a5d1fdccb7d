/*
 * Reads and deletes rows of the custom action table, building each filter with a selection builder
 * and running it through the inherited table access methods.
 */
package co.quanenix.mobile.push.sdk.api.notification;

import co.dortatix.sdk.core.db.DatabaseHelper;
import co.dortatix.sdk.core.db.SelectionBuilder;
import co.dortatix.sdk.core.db.DaoSchema;
import co.quanenix.mobile.sdk.core.api.db.OpenHelper;

import app.strings.StringDecoder;

import java.util.List;

public class CustomActionDao extends DatabaseHelper.TableAccess<CustomAction> {
	static final String TABLE_NAME = "custom_action";

	static final String COLUMN_ID = "custom_action_id";

	static final String COLUMN_ACTION_TYPE = "action_type";

	static final String COLUMN_LAST_REGISTERED = "last_registered";
	static final String COLUMN_LAST_PUSH = StringDecoder.decryptStringChecked("3254");

	public CustomActionDao(OpenHelper sqlData, DaoSchema.DaoCallback callback) {
		super(sqlData, callback);
	}

	/**
	 * Matches rows on the action type column with an equality filter.
	 */
	public List<CustomAction> getCustomActionByActionType(String actionType) {
		SelectionBuilder selectionBuilder = new SelectionBuilder();
		selectionBuilder.and(COLUMN_ACTION_TYPE, "=", actionType);
		return getAll(selectionBuilder, null);
	}

	/**
	 * Looks a row up by its id through the inherited getInstance.
	 */
	public CustomAction getCustomActionById(String id) {
		return getInstance(id);
	}

	/**
	 * Deletes by an equality filter on the given type and returns the count that the inherited
	 * delete reports.
	 */
	public int removeCustomActionByActionType(String actionType) {
		SelectionBuilder selectionBuilder = new SelectionBuilder();
        selectionBuilder.and(StringDecoder.decryptStringChecked("3255"), "=", actionType);
        return delete(selectionBuilder);
	}
}
