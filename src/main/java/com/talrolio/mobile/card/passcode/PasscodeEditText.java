package com.talrolio.mobile.card.passcode;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

/**
 * Custom {@link EditText} to catch delete key presses. Also see {@link PasscodeEditText$PasscodeInputConnection}.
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
     * Refer {@link PasscodeEditText$PasscodeInputConnection}
     */
    @Override
    public InputConnection onCreateInputConnection(final EditorInfo editorInfo) {
        // The wrapper keeps the framework connection as its target, so all other input still
        // reaches the text view. Only single-character backward deletes are changed.
        final InputConnection inputConnection = super.onCreateInputConnection(editorInfo);
        return new PasscodeEditText$PasscodeInputConnection(this, inputConnection, true);
    }
}
