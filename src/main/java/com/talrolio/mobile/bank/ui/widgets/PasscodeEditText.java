/*
 * Routes backspace presses in a passcode field to a shared "delete latest input" step before the
 * key reaches the editor. onCreateInputConnection wraps the normal input connection. The wrapper
 * watches for a DEL key press. Single-character deletes that a keyboard sends as text edits are
 * turned into DEL key events, so they reach the same check. The context given at construction
 * picks which screen handles the delete.
 */
package com.talrolio.mobile.bank.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

import com.talrolio.mobile.common.login.LoginActivity;
import com.talrolio.mobile.bank.navigation.BankNavigationRootActivity;
import com.talrolio.mobile.bank.passcode.BankBasePasscodeFragment;

import java.util.Random;

public class PasscodeEditText extends EditText {

    /**
     * Kept from whichever constructor ran; sendKeyEvent checks its type to choose the delete
     * handler.
     */
    private Context context;
    private Random random = new Random();

    public PasscodeEditText(Context context) {
        super(context);
        this.context = context;
    }

    public PasscodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public PasscodeEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }
    
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Passing true makes the wrapper mutable, so its target can be replaced later.
        return new PasscodeInputConnection(super.onCreateInputConnection(outAttrs), true);
    }

    private class PasscodeInputConnection extends InputConnectionWrapper {

        public PasscodeInputConnection(final InputConnection target, final boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean sendKeyEvent(final KeyEvent event) {
        	// Only the DEL press (ACTION_DOWN) triggers the delete, so one key press plus release
        	// deletes once, not twice.
        	if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                // Any context other than BankNavigationRootActivity falls through to
                // LoginActivity's handler.
                if (PasscodeEditText.this.context instanceof BankNavigationRootActivity) {
                	BankBasePasscodeFragment.deleteLatestInput().requestFocus();
                } else {
                	LoginActivity.deleteLatestInput().requestFocus();
                }
        	}
        	return super.sendKeyEvent(event);
        }
        
        @Override
        public boolean deleteSurroundingText(final int beforeLength, final int afterLength) {            	
        	boolean success;
        	
        	// A single-character backspace is sent as a DEL key down/up pair
            if (beforeLength == 1 && afterLength == 0) {
                // These calls go through the overridden sendKeyEvent above, so the passcode delete
                // runs. The && skips the release if the press returns false.
                success = sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                        && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            } else {
                // Multi-character or forward deletes skip the passcode delete and act only on the
                // editor text.
                success = super.deleteSurroundingText(beforeLength, afterLength);
            }
            return success;
        }

    }
}
