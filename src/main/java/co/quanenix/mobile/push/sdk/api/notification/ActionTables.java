package co.quanenix.mobile.push.sdk.api.notification;

import co.dortatix.sdk.core.db.DaoSchema;

/**
 * The schema of the actions database: the pushes whose action was not yet handled, and the custom
 * actions the app registered.
 */
@DaoSchema(name = "mce_actions.sqlite", tables = {MissedAction.class, CustomAction.class})
class ActionTables {
}
