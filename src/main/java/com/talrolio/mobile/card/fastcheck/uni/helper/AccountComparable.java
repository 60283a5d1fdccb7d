/*
 * Orders BankAccount objects for display: first by a fixed rank of their type, then, within one
 * rank, by whole-number balance from highest to lowest. The balance step runs only while
 * FastcheckFragment's static fastDetail holds a bank account list; otherwise, or when either
 * balance is missing, accounts of one rank compare as equal.
 */
package com.talrolio.mobile.card.fastcheck.uni.helper;

import com.talrolio.mobile.card.fastcheck.FastcheckFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AccountComparable implements Comparator
{
    
    @Override
    public int compare(Object lhs, Object rhs)
    {
        // Raw Comparator: anything other than a BankAccount throws ClassCastException here.
        return compareAccounts((BankAccount) lhs, (BankAccount) rhs);
    }
    
    /**
     * Orders accounts by account type rank first; accounts of the same rank
     * are then ordered by their whole-number balance, descending. The
     * balance comparison only happens while fastcheck bank account data is
     * available.
     */
    public int compareAccounts(BankAccount account1, BankAccount account2)
    {
        // Ranks run from 1 to 7, so the difference can't overflow: checking against loan gives 1 -
        // 6 = -5, putting checking first.
        final int accountCategoryComparison = getTypeRank(account1)
                - getTypeRank(account2);
        int balance_value_generic;
        int balance_generic_2;
        List<String> generics = new ArrayList<String>();
        
        // With no fastcheck data this check fails and only the rank difference is returned.
        if (FastcheckFragment.fastDetail != null && FastcheckFragment.fastDetail.bankDetails != null
                && FastcheckFragment.fastDetail.bankDetails.bankAccount != null)
        {
            
            for (int i = 0; i < FastcheckFragment.fastDetail.bankDetails.bankAccount.size(); i++)
            {
                if ((FastcheckFragment.fastDetail.bankDetails.bankAccount.get(i).getBalance() != null)
                        && (FastcheckFragment.fastDetail.bankDetails.bankAccount.get(i).getBalance().value != null))
                {
                    
                    generics.add(FastcheckFragment.fastDetail.bankDetails.bankAccount.get(i).getBalance().value.toString());
                    
                }
            }
            if (accountCategoryComparison != 0)
            {
                return accountCategoryComparison;
            }
            else
            {
                
                if (account1.getBalance() != null && account2.getBalance() != null)
                {
                    
                    // Balances are truncated toward zero, so 1500.75 and 1500.20 both become 1500
                    // and compare equal.
                    balance_value_generic = (int) Double
                            .parseDouble(account1.convertFromString(account1.getBalance()) + "");
                    balance_generic_2 = (int) Double
                            .parseDouble(account2.convertFromString(account2.getBalance()) + "");
                    
                    // Arguments are swapped for descending order: balances 1500 and 200 give 200
                    // compared with 1500, a negative result, so account1 sorts first.
                    return (new Integer(balance_generic_2).compareTo(balance_value_generic));
                    
                }
                else
                {
                    
                    Collections.sort(generics, Collections.reverseOrder());
                    
                }
                
            }
            
        }
        
        // Reached with the plain rank difference when fastcheck data is missing, or with 0 when a
        // balance is null within one rank.
        return accountCategoryComparison;
        
    }
    
    /**
     * Gets the account category's numeric rank primarily used for sorting.
     * 
     * @param account
     *            the account to base the rank off of
     * @return the int value of the rank
     */
    public int getTypeRank(BankAccount account)
    {
        // Types match case-insensitively against BankAccount's constants: checking 1, savings 2,
        // money_market 3, cd 4, ira 5, loan 6, anything else 7.
        int rank;
        
        if (account.type.equalsIgnoreCase(BankAccount.ACCOUNT_CHECKING))
        {
            
            rank = 1;
            
        }
        else if (account.type.equalsIgnoreCase(BankAccount.ACCOUNT_SAVINGS))
        {
            
            rank = 2;
            
        }
        else if (account.type.equalsIgnoreCase(BankAccount.ACCOUNT_MMA))
        {
            rank = 3;
            
        }
        else if (account.type.equalsIgnoreCase(BankAccount.ACCOUNT_CD))
        {
            rank = 4;
            
        }
        else if (account.type.equalsIgnoreCase(BankAccount.ACCOUNT_IRA))
        {
            rank = 5;
            
        }
        else if (account.type.equalsIgnoreCase(BankAccount.ACCOUNT_LOAN))
        {
            rank = 6;
            
        }
        else
        {
            rank = 7;
            
        }
        return rank;
        
    }
}
