/*
 * Stacks one BankAccountView per added account inside an inflated container layout. It keeps the
 * added accounts in a list for counting. It also remembers the first and the most recently added
 * row views.
 */
package com.talrolio.mobile.bank.account.ui;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.services.account.Account;

import java.util.ArrayList;
import java.util.List;

public class BankAccountGroupView extends LinearLayout{
    
    private static final String TAG = BankAccountGroupView.class.getSimpleName();
    private final LinearLayout container;
    private final List<Account> accounts;
    private BankAccountView firstAccountView;
    private BankAccountView lastAccountView;

    
    public BankAccountGroupView(final Context context) {
        super(context);
        final LayoutInflater inflater = LayoutInflater.from(context);
        
        // Instantiate the container
        container = (LinearLayout) inflater.inflate(R.layout.bank_account_group_view, null);

        accounts = new ArrayList<Account>();

        // Reset the first and last account views
        lastAccountView = null;
        firstAccountView = null;
        
        addView(container);                
    }
    
    public void addAccount(final Account account){
        
        // Null accounts are only logged at ERROR level and are neither listed nor counted.
        if(account != null){
            
            // Create the new view class
            lastAccountView = new BankAccountView(getContext(), account);
            
            // Add a view based on the account
            container.addView(lastAccountView);
            // Only the first successful add sets firstAccountView, while lastAccountView follows
            // every add.
            if(firstAccountView == null) {
                firstAccountView = lastAccountView;
            }
            
            accounts.add(account);
          
        } else if(Log.isLoggable(TAG, Log.ERROR)){
            Log.e(TAG, "Unable to add account to group [Null]");
        }
        
    }
    
    public int getGroupSize(){
        return accounts.size();
    }
    /**
     * Restyles only the most recently added row. Call it after at least one addAccount(), because
     * lastAccountView is null until then.
     */
    public void updateView(final Context context){
        lastAccountView.applyListItemStyle(context);       
        }
    
    
   
}
