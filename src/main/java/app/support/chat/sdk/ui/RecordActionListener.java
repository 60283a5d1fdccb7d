/*
 * Callback with a single no-argument hook fired for a record action.
 */
package app.support.chat.sdk.ui;

public interface RecordActionListener {
    void onRecordAction();
}
