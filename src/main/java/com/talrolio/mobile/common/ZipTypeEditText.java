package com.talrolio.mobile.common;

import com.talrolio.mobile.common.shared.utils.CommonUtils;

/**
 * {@link EditTextStrategy} implementation providing validation and formatting for a zip type field.
 *
 */
public class ZipTypeEditText implements EditTextStrategy {

    /**
     * Formats the provided {@code CharSequence}  to limit its length to the maximum available for the field.
     * 
     * @param textToFormat The string for formatting.
     * 
     * @return The formatted string.
     */
    @Override
    public String formatInput(final String textToFormat) {
        // After cleaning, the input gets a hyphen after the fifth character only when it is longer
        // than five.
        String fullText = CommonUtils.cleanText(textToFormat);
        
        //Auto-format the text
        fullText = insertHyphen(fullText, 5);  
        
        return fullText;
    }

    /**
     * @see EditTextStrategy#toRawValue(String)
     */
    @Override
    public String toRawValue(final String textWithInputMask) {
        // Returned unchanged, so any hyphen stays in the value.
        return textWithInputMask;
    }
    /**
     * Adds a hyphen after the first five characters of zip_code
     * eg: 11234-5  - 11234-56  - 11234
     * @param zip_code code that has been received
     * @param position index at which the hyphen is inserted
     * @return string with a hyphen after the first five digits
     */
    private String insertHyphen(String zip_code, int position){
        String currentString = zip_code;
        // A length of five or less is left unchanged. "123456789" becomes "12345-6789".
        if(zip_code.length()>position){
            String zip1=zip_code.substring(0, position);
            String zip2=zip_code.substring(position);
            currentString = zip1+"-"+zip2;
        }
        return currentString;
    }

    /**
     * Verify if length can be called valid
     * 
     * @param currentTextLength length to be checked
     * 
     * @return {@code false} if length is invalid, {@code true} if length is valid
     */
    @Override
    public Boolean isValidLength(final int currentTextLength, String text) {
        // Accepts 5 characters, or 10 with the hyphen. The text argument is not looked at.
        if (currentTextLength == 5 || currentTextLength == 10) {
            return true;
        } 
        return false;
    }
}
