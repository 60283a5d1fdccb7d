/*
 * Passcode text field whose input connection reports each backspace to the bank login facade, then
 * passes the key on unchanged. Key events arrive through sendKeyEvent. A deleteSurroundingText of
 * one character before the cursor is rewritten into a DEL press and release, so it takes the same
 * path.
 */
package com.talrolio.mobile.common.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

import com.talrolio.mobile.common.facade.FacadeFactory;

import java.util.Random;

/**
 * This class is used to modify the logic for EditText entity in passcode
 *
 */
public class PasscodeEditText extends EditText {
    private Random random = new Random();
    private Context context;

    public PasscodeEditText(final Context context) {
        super(context);
        this.context = context;
    }

    public PasscodeEditText(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public PasscodeEditText(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    public InputConnection onCreateInputConnection(final EditorInfo outAttrs) {
        // The wrapper is built as mutable around the connection that the platform's EditText
        // creates.
        return new PasscodeInputConnection(this, super.onCreateInputConnection(outAttrs), true);
    }

    /**
     * This Class forwards delete key presses to the bank login facade
     *
     */
    class PasscodeInputConnection extends InputConnectionWrapper {

        final PasscodeEditText editText;

        public PasscodeInputConnection(final PasscodeEditText target, final InputConnection base, final boolean mutable)
        {
            super(base, mutable);
            this.editText = target;
        }

        @Override
        public boolean sendKeyEvent(final KeyEvent event) {
            // Only the DEL key-down notifies the facade, so one press gives one call; key-up and
            // other keys go through untouched.
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                FacadeFactory.getBankLoginFacade().sendKeyEvent();
            }
            // The event is forwarded in every case, so the field still edits its own text.
            return super.sendKeyEvent(event);
        }

        @Override
        public boolean deleteSurroundingText(final int before, final int after) {
            boolean returnvalue;
            // deleteSurroundingText(1, 0) is treated as a backspace
            if (before == 1 && after == 0) {
                // Routed through this class's sendKeyEvent, so the facade is notified here too.
                final boolean returnval1 = sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
                        KeyEvent.KEYCODE_DEL));
                // The release is sent only when the press was accepted.
                returnvalue = returnval1 && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
                        KeyEvent.KEYCODE_DEL));

            } else {
                // Other delete sizes, such as a selection or text after the cursor, go straight to
                // the wrapped connection.
                returnvalue = super.deleteSurroundingText(before, after);
            }

            return returnvalue;
        }
    }
}
