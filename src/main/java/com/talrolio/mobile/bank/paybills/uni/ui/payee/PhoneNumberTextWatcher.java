/*
 * Formats a phone number as it is typed with the platform PhoneNumberUtils formatter, and turns
 * deleting a lone dash into deleting the digit beside it as well. beforeTextChanged records such a
 * deletion and its direction; afterTextChanged acts on that record, then reformats the whole text.
 * The locale and format type are static, shared by every instance and refreshed in the
 * constructor.
 */
package com.talrolio.mobile.bank.paybills.uni.ui.payee;

import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

import java.util.Locale;

public class PhoneNumberTextWatcher implements TextWatcher {
    private static Locale locale;
    private static int formatType;
    private boolean updating;
    private boolean deleteDash;
    private int deletePosition;
    private boolean backspace;

    public PhoneNumberTextWatcher(){
        // Compares by reference, so a different but equal Locale object also triggers a fresh
        // lookup; an unknown format type falls back to North American formatting.
        if(locale == null || locale != Locale.getDefault()) {
            locale = Locale.getDefault();
            formatType = PhoneNumberUtils.getFormatTypeForLocale(locale);
        }
        if(formatType == PhoneNumberUtils.FORMAT_UNKNOWN) {
            formatType = PhoneNumberUtils.FORMAT_NANP;
        }
    }


    @Override
    synchronized public void afterTextChanged(final Editable editable) {
        // The edits below fire this watcher again; the flag makes those nested calls return at
        // once.
        if (!updating) {
            updating = true;
            if(deleteDash && deletePosition > 0){
                // Backspace over the dash in "555-123" (dash at 3) leaves "555123", and deleting
                // index 2 gives "55123" before reformatting; a forward delete removes the digit
                // that slid into the dash's place.
                if(backspace){
                    if(deletePosition-1 < editable.length()){
                        editable.delete(deletePosition -1, deletePosition);
                    }
                }else{
                    if(deletePosition < editable.length()) {
                        editable.delete(deletePosition, deletePosition + 1);
                    }
                }
            }
            PhoneNumberUtils.formatNumber(editable, formatType);
            updating = false;
        }
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        if(!updating) {
            final int s1 = Selection.getSelectionStart(s);
            final int s2 = Selection.getSelectionEnd(s);
            // A single dash being deleted: remember where, so the neighbouring digit goes too
            if(s.length() > 1 && count == 1 && after == 0 && s.charAt(start) == '-'  && s1 == s2){
                this.deleteDash = true;
                deletePosition = start;
                // A collapsed cursor right after the dash means backspace; otherwise it is a
                // forward delete.
                if(s1 == start + 1){
                    backspace = true;
                }else{
                    backspace = false;
                }
            }else{
                this.deleteDash = false;
            }
        }
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

    }

}
