package com.talrolio.mobile.common;

import android.app.AlertDialog;

/**
 * This interface should be implemented by all the class which wants to populate error dialog
 * Any Service class which want to startProgressDialog none activity class must implement
 * this interface

 */
public interface AlertDialogParent {

    /**
     * Used to get access to a dialog associated with Context
     * @return AlertDialog associated with Context
     */
    public AlertDialog getDialog();
    /**
     *Used to closeDialog  a dialog associated with Context
     */
    public void closeDialog();

    /**
     * Used to startProgressDialog  a dialog associated with Context 
     * @param flag true to startProgressDialog, false to stop the dialog
     */
    public void startProgressDialog(boolean flag);




}
