package com.talrolio.mobile.card.fastcheck;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Orders bank accounts first by type rank from getOrdinalValue, then, within the same type, by
 * balance with the highest first.
 */
public class AccountComparable implements Comparator<BankAccount> 
{

	

	public int compare(final BankAccount bankAccount1 , final BankAccount bankAccount2)
  {
		
		// This is negative when the first account's type ranks earlier. For example, checking (1)
		// against savings (2) gives -1, so checking sorts first.
		int checkOrdinalValueDifference= getOrdinalValue(bankAccount1) - getOrdinalValue(bankAccount2);
		
		/**
		 * 
		 * availableBalance getting all the avaliableBalance to List<String>. 
		 */
		 final List<String> availableBalance = new ArrayList<String>();
		
		 for (int i = 0; i < FastcheckFragment.fastDetail.bankDetails.bankAccount.size(); i++) {
			
			 if(FastcheckFragment.fastDetail.bankDetails.bankAccount != null && FastcheckFragment.fastDetail.bankDetails.bankAccount.get(i).getBalance() != null)
			 {
				 availableBalance.add(FastcheckFragment.fastDetail.bankDetails.bankAccount.get(i).getBalance().value.toString());
			 }
		 
		 }
		/**
		 * 
		 * Accounts of the same type are ordered by balance, highest first
		 */
		if (checkOrdinalValueDifference == 0 && (bankAccount1.getBalance() == null || bankAccount2.getBalance() == null))
		{
			// Accounts without a balance sort after those that have one
			checkOrdinalValueDifference = (bankAccount1.getBalance() == null ? 1 : 0) - (bankAccount2.getBalance() == null ? 1 : 0);
		}
		else if (checkOrdinalValueDifference == 0)
		{
			final Integer balance1 = bankAccount1.convertFromString(bankAccount1.getBalance());
			final Integer balance2 = bankAccount2.convertFromString(bankAccount2.getBalance());

			// The arguments are swapped so that the larger balance sorts first. Balances are
			// truncated to whole units, so 10.75 and 10.20 compare as equal.
			checkOrdinalValueDifference = balance2.compareTo(balance1);
		}
		/**
		 * Sorted the availableBalance
		 */
		Collections.sort(availableBalance, Collections.reverseOrder());
			 return checkOrdinalValueDifference;
	}
	
	
	/**
	 * This method will Verify the each and every BankAccountType 
	 * @param ba is the type of the Account from Service
	 * @return ordinalValue which corresponds to AccountType
	 */
	public int getOrdinalValue(final BankAccount ba)
	{
		// Matching ignores case. The type must be non-null, because equalsIgnoreCase is called on
		// it.
		int ordinalValue;

		/**
		 * These are the Type which is coming from the Service  
		 */
		if (ba.type.equalsIgnoreCase("checking")) {
			ordinalValue = 1;
		} else if (ba.type.equalsIgnoreCase("savings")) {
			ordinalValue = 2;
		} else if (ba.type.equalsIgnoreCase("cd")) {
			ordinalValue = 3;
		} else if (ba.type.equalsIgnoreCase("money_market")) {
			ordinalValue = 4;
		} else if (ba.type.equalsIgnoreCase("ira")) {
			ordinalValue = 5;
		} else if (ba.type.equalsIgnoreCase("loan")) {
			ordinalValue = 6;
		} else {
			ordinalValue = 7; // unknown and we'll deal with these last
		}

		return ordinalValue;
	}
}
