/*
 * Serializable holder for one bank account, with public fields, plain getters and setters,
 * lowercase type-name constants and a few derived views. setCurrentApy formats the incoming APY
 * text as a percentage. getGroupCategory folds the account type into a broader group.
 * getNickNameWithEllipsis shortens long nicknames. convertFromString turns a ValueAndFormatted
 * into a whole number, which AccountComparable uses to order accounts of the same type by balance.
 * The fields are public, so writing currentApy directly skips the formatting done in its setter.
 */
package com.talrolio.mobile.card.fastcheck;

import com.talrolio.mobile.card.fastcheck.uni.helper.ValueAndFormatted;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

import java.io.Serializable;

/**
 * BankAccount is being used to get the Cardmember's Bank Account Details
 * and to store it
 */
public class BankAccount implements Serializable
{
	/**
	 * Do not change it
	 */
	private static final long serialVersionUID = 4033930055378760002L;
	
	public String bankAccount;
	public String typeLabel;
	public String type;
	public String status;
	public String nickname;
	public ValueAndFormatted balance;
	
	/**
	 * Type names are lowercase and are compared against type with equalsIgnoreCase, so "Checking"
	 * and "CHECKING" both match.
	 */
	public static final String ACCOUNT_MMA = "money_market";
	public static final String ACCOUNT_CHECKING = "checking";
	public static final String ACCOUNT_SAVINGS = "savings";
	public static final String ACCOUNT_CD = "cd";
	public static final String ACCOUNT_IRA = "ira";
	public static final String ACCOUNT_LOAN = "loan";
	/**
	 * Stays null until setCurrentApy gets a non-null value; a null argument sets it back to null.
	 */
	public String currentApy = null;
	public String totalAmountDue;
	public String dueDate;
	public String maturityDate;
	public ValueAndFormatted rewardsBalance;
	public ValueAndFormatted currentBalance;
	public ValueAndFormatted availableBalance;
	
	public String getBankAccount() {
		return bankAccount;
	}

	public void setBankAccount(String bankAccount) {
		this.bankAccount = bankAccount;
	}

	public String getTypeLabel() {
		return typeLabel;
	}
	
	public void setTypeLabel(String typeLabel) {
		this.typeLabel = typeLabel;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public ValueAndFormatted getBalance() {
		return balance;
	}

	public void setBalance(ValueAndFormatted balance) {
		this.balance = balance;
	}
	
	  public String getCurrentApy() {
			return currentApy;
		}

		/**
		 * Set the apy value
		 * @param apyValue
		 */
		public void setCurrentApy(final String apyValue) {
			String tempApyValue = null;
			final String pattern ="\\.";
			String[] apyParts ;
			if(apyValue!= null){			
				
				// The dot is escaped because split takes a regular expression, where a bare dot
				// matches any character.
				apyParts = apyValue.split(pattern); 
				// A single fractional digit is padded to two: "4.5" gives "4.50%", "4.25" gives
				// "4.25%" and "4" gives "4%".
				if(apyParts.length > 1 && apyParts[1].length() == 1){
					tempApyValue = apyValue + "0" + "%";	
				}else{
					tempApyValue = apyValue +"%";
				}
			}
			currentApy = tempApyValue;
		}
		public String getTotalAmountDue() {
				return totalAmountDue;
			}

			public void setTotalAmountDue(String totalAmountDue) {
				this.totalAmountDue = totalAmountDue;
			}

			public String getDueDate() {
				return dueDate;
			}

			public void setDueDate(String dueDate) {
				this.dueDate = dueDate;
			}

			public String getMaturityDate() {
				return maturityDate;
			}

			public void setMaturityDate(String maturityDate) {
				this.maturityDate = maturityDate;
			}

			public ValueAndFormatted getRewardsBalance() {
				return rewardsBalance;
			}

			public void setRewardsBalance(ValueAndFormatted rewardsBalance) {
				this.rewardsBalance = rewardsBalance;
			}
		
			
		
			/**
			 * @return  based on type it will group 
			 */
			public String getGroupCategory(){
				// The result is an empty string when CommonUtils reports type as null or empty.
				String groupValue = "";
				if(!CommonUtils.isNullOrEmpty(type)){
					if(type.equalsIgnoreCase(ACCOUNT_CHECKING)){
						groupValue = ACCOUNT_CHECKING;
					}else if(type.equalsIgnoreCase(ACCOUNT_SAVINGS) ||
							type.equalsIgnoreCase(ACCOUNT_MMA) ||
							type.equalsIgnoreCase(ACCOUNT_CD)){
							// Savings, money_market and cd all fall into the savings group; the
							// lowercase constant is returned, so "SAVINGS" yields "savings".
							groupValue = ACCOUNT_SAVINGS;
					}else if(type.equalsIgnoreCase(ACCOUNT_IRA)){
						groupValue = ACCOUNT_IRA;
					}else if(type.equalsIgnoreCase(ACCOUNT_LOAN)){
						groupValue = ACCOUNT_LOAN;
					} else{
						// Unrecognised types are returned unchanged, in their original case.
						groupValue = type;
					}
				}
				return groupValue;
			}
			
			public String getNickNameWithEllipsis(){
				String mTempNickName;
			// A nickname of 25 or more characters keeps its first 24 and gains "...", so 30
			// characters become 27; a null nickname throws NullPointerException.
			if(nickname.length() >= 25){
				mTempNickName = nickname.substring(0, 24)+ "..."; 
			}else{
				mTempNickName = nickname;
			}
			return  mTempNickName;
			}
			
			public int convertFromString(ValueAndFormatted value)
			{
				// A non-numeric value throws NumberFormatException.
				final double enrollmentFromBalance = Double.parseDouble(value.value.toString());
				// The cast drops the fraction toward zero, so 1234.99 becomes 1234 and -5.7
				// becomes -5; values outside the int range clamp to its limits.
				final int enrollRemainingBalanceInt = (int) enrollmentFromBalance;
				return enrollRemainingBalanceInt;
			}
}
