package com.talrolio.mobile.card.error;

import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

/**
 * Interface that must be implemented for a UI to work with a
 * ErrorHandler implementation.
 *
 */
public interface CardErrorHandlerUi {

    /**
     * @return the errorLabel
     */
    public abstract TextView getErrorLabel();
    
    /**
     * @return the inputFields
     */
    public abstract List<EditText> getInputFields();
    
    /**
     * Returns the CardErrHandler paired with this UI; showInputError takes a CardErrorHandlerUi.
     */
    public abstract CardErrHandler getCardErrorHandler();
    
}
