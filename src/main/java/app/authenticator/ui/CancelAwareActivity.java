package app.authenticator.ui;

import android.app.Activity;

/**
 * Base of the SDK's choice dialogs (accounts, authenticator sets): each ends with a result, the
 * chosen item or none when the user cancels.
 */
public abstract class CancelAwareActivity extends Activity {
}
