package com.talrolio.mobile.card.passcode;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.view.KeyEvent;
import android.view.inputmethod.InputConnectionWrapper;

/**
 * Custom {@link EditText} to catch delete key presses. Also see {@link PasscodeInputConnection}.
 */
public class PasscodeEditText extends EditText {

    public PasscodeEditText(final Context context) {
        super(context);
    }

    public PasscodeEditText(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public PasscodeEditText(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /*
     *  (non-Javadoc)
     * @see android.widget.TextView#onCreateInputConnection(android.view.inputmethod.EditorInfo)
     * Refer {@link PasscodeInputConnection}
     */
    @Override
    public InputConnection onCreateInputConnection(final EditorInfo editorInfo) {
        // The wrapper keeps the framework connection as its target, so all other input still
        // reaches the text view. Only single-character backward deletes are changed.
        final InputConnection inputConnection = super.onCreateInputConnection(editorInfo);
        return new PasscodeInputConnection(this, inputConnection, true);
    }

    /**
     * Custom input connection overwriting deleteSurroundingText() function:
     * a single-character backward delete is reported as delete key down/up events.
     */
    static class PasscodeInputConnection extends InputConnectionWrapper {

        private final PasscodeEditText editText;

        /**
         * Constructor. See javadoc of {@link InputConnectionWrapper#InputConnectionWrapper(InputConnection, boolean)}
         * @param editText the edit text object for which the input connection is to be established
         * @param target the InputConnection to which all the functionalities are delegated
         * @param mutable true if the InputConnection is to be mutable
         */
        public PasscodeInputConnection(final PasscodeEditText editText,
                                                        final InputConnection target, final boolean mutable) {
            super(target, mutable);
            this.editText = editText;
        }

        /*
         * (non-Javadoc)
         * @see android.view.inputmethod.InputConnectionWrapper#sendKeyEvent(android.view.KeyEvent)
         */
        @Override
        public boolean sendKeyEvent(final KeyEvent event) {        
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                    // no-op
                }
            }
            return super.sendKeyEvent(event);
        }

        /*
         * (non-Javadoc)
         * @see android.view.inputmethod.InputConnectionWrapper#deleteSurroundingText(int, int)
         */
        @Override
        public boolean deleteSurroundingText(final int beforeLength, final int afterLength) {
            boolean deleted = false;
            // Only the exact case of one character before the cursor and none after becomes key
            // events. Any other lengths, including zero, go to the wrapped connection unchanged. Some
            // soft keyboards delete through this call rather than a delete key, so key listeners would
            // otherwise miss it.
            if (beforeLength == 1 && afterLength == 0) {
                // Turn a single-character backward delete into delete key down/up events
                deleted = sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                // The key up is sent only if the key down was accepted, so an up is never sent without
                // its down. The result is the outcome of the last event sent.
                if (deleted) {
                    deleted = sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
                }
            } else {
                deleted = super.deleteSurroundingText(beforeLength, afterLength);
            }
            return deleted;
        }
    }
}
