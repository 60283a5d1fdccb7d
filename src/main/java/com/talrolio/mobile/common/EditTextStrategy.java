package com.talrolio.mobile.common;

/**
 * Interface which Text field strategies must implement to ensure they conform to the basic
 * functionalities that must be implemented such as formatting the text appropaitely.
 * 
 */
public interface EditTextStrategy {
    
    /**
     * Formats the desired text input for the field
     * 
     * @param value
     * 
     * @return String
     */
    public String formatInput(final String value);

    /**
     * Finds out if the current length of the string is larger then the allowed amount for the
     * field
     * 
     * @param mLen
     * @param inputText
     *
     * @return Boolean
     */
    public Boolean isValidLength( final int mLen, final String inputText );
    
    /**
     * Converts the input of the field to a currency formatted string value
     * 
     * @param value
     * 
     * @return String
     */
    public String toRawValue(final String value);
}
