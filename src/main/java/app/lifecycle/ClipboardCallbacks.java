/*
 * Three no-argument, no-result callbacks named for copy, paste and cut.
 */
package app.lifecycle;

public interface ClipboardCallbacks {

    void onCopy();

    void onPaste();

    void onCut();
}
