/*
 * Inflates an account group layout holding a type label and a total label, and keeps a list of
 * accounts whose size getGroupSize() reports. setBalance() writes a total into the total label and
 * colors it by sign.
 */
package com.talrolio.mobile.bank.account.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.util.BankStringFormatter;

import java.util.ArrayList;
import java.util.List;

public class BankAccountGroupView_new extends LinearLayout{
    
    private static final String TAG = BankAccountGroupView_new.class.getSimpleName();
    private final LinearLayout container;
    private final List<Account> accounts;
    private BankAccountView1 firstAccountView;
    private BankAccountView1 secondAccountView;
    private final TextView totalLabel;
    private final TextView typeLabel;

    
    public BankAccountGroupView_new(final Context context) {
        super(context);
        final LayoutInflater inflater = LayoutInflater.from(context);
        
        // Instantiate the container
        container = (LinearLayout) inflater.inflate(R.layout.bank_account_group_view_acct, null);

        typeLabel = (TextView)container.findViewById(R.id.acct_type);
        totalLabel = (TextView)container.findViewById(R.id.acct_all_total);
                
        accounts = new ArrayList<Account>();

        // Reset the account views
        firstAccountView = null;
        secondAccountView = null;
        
        addView(container);                
    }
    
    /**
     * The double goes through Double.toString before formatting. For example, -12.5 becomes
     * "-12.5" and takes the error_indicator color, while 0 or any positive value takes black.
     */
    private void setBalance(double accBalance){
        String accAmount = BankStringFormatter.formatAmount(Double.toString(accBalance));
        int textColor = 0;
        if (accBalance < 0){
            textColor = R.color.error_indicator;
                       
        }else{
            textColor = R.color.black;
         
        }
        
        // getColor turns the resource id chosen above into an actual color value before it is
        // applied.
        totalLabel.setTextColor(getResources().getColor(textColor));
        totalLabel.setText(accAmount);
        
        
        
    }
       
    public int getGroupSize(){
        return accounts.size();
    }
   
    
   
}
