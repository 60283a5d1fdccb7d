package com.talrolio.mobile.card.fastcheck.uni.helper;

import com.talrolio.mobile.common.shared.utils.CommonUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * This class holds the information of a single bank account.
 */
public class BankAccount implements Serializable {
	/**
	 * Keep this value fixed so previously serialized instances can still be deserialized.
	 */
	private static final long serialVersionUID = 4033930055378760002L;
	
	
	@SerializedName( "bankAccount" )
	public String bankAccount;
	public String getBankAccount() {
		return bankAccount;
	}



	public void setBankAccount(String bankAccount) {
		this.bankAccount = bankAccount;
	}

	@SerializedName( "typeLabel" )
	public String typeLabel;
	public String type;
	public String status;
	public String nickname;
	public ValueAndFormatted currentBalance;
	public ValueAndFormatted availableBalance;
	public ValueAndFormatted rewardsBalance;
	public String currentApy;
	public String totalAmountDue;
	public String dueDate;
	public String maturityDate;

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
	
	/**
	 * Returns the generic balance field, which is separate from currentBalance and
	 * availableBalance. AccountComparable sorts on this field.
	 */
	public ValueAndFormatted getBalance() {
		return balance;
	}
	
	public void setBalance(ValueAndFormatted balance) {
		this.balance = balance;
	}
	public ValueAndFormatted balance;
	/**
	 * Appends "%" once and pads to two decimals, storing the result back in the field so repeated
	 * calls are stable. For example, "2.5" becomes "2.50%", "2.25" becomes "2.25%" and "2" becomes
	 * "2%".
	 */
	public String getCurrentApy() {
		if(currentApy!=null){
			if(!currentApy.contains("%")){
				if(currentApy.split("\\.").length > 1 && currentApy.split("\\.")[1].length() ==1){
					currentApy =currentApy+"0%";
				}else{
					currentApy =currentApy+"%";
				}
			}
		}
		return currentApy;
	}
	public void setCurrentApy(String currentApy) {
		this.currentApy = currentApy;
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
	 * These values are compared case-insensitively against type by getGroupCategory and
	 * AccountComparable.
	 */
	public static final @SerializedName( "ACCOUNT_CHECKING" ) String ACCOUNT_CHECKING = "checking";
	public static final @SerializedName( "ACCOUNT_SAVINGS" ) String ACCOUNT_SAVINGS = "savings";
	public static final @SerializedName( "ACCOUNT_CD" ) String ACCOUNT_CD = "cd";
	public static final @SerializedName( "ACCOUNT_IRA" ) String ACCOUNT_IRA = "ira";
	public static final @SerializedName( "ACCOUNT_MMA" ) String ACCOUNT_MMA = "money_market";
	public static final @SerializedName( "ACCOUNT_LOAN" ) String ACCOUNT_LOAN = "loan";
	/**
	 * Gets the account category, used to group the accounts into sections, 
	 * 1st part of ordering.
	 * @return the string name of the category of this account
	 */
	public String getGroupCategory() {
		// Savings, money market and CD accounts share the "savings" section. Unknown types pass
		// through as their own category, and a null or empty type gives "".
		String accountCategory;
		if( !CommonUtils.isNullOrEmpty( type ) ) {
			if( type.equalsIgnoreCase( ACCOUNT_CHECKING ) ) {
				accountCategory ="checking";
			} else if( type.equalsIgnoreCase( ACCOUNT_SAVINGS ) || type.equalsIgnoreCase( ACCOUNT_MMA ) || type.equalsIgnoreCase( ACCOUNT_CD )) {
				accountCategory = "savings";
			} else if( type.equalsIgnoreCase( ACCOUNT_IRA ) ) {
				accountCategory = "ira";
			} else if( type.equalsIgnoreCase( ACCOUNT_LOAN ) ) {
				accountCategory = "loan";
			} else {
				accountCategory = type;
			}
		} else {
			accountCategory = "";
		}
		return accountCategory;
	}
	
	/**
	 * Get the account name with an ellipsis if it's longer than 24
	 * @return account nickname.
	 * 			if acc name length is >= 25 then "first24 chars" + "..."
	 * 			else returns nick name as it is
	 */
	public String getNickNameWithEllipsis(){
		String  accountNickName = nickname;
		// nickname must be non-null. A 30-character name becomes its first 24 characters plus
		// "...", 27 characters in all; a 24-character name is returned unchanged.
		if (nickname.length() >= 25) {
			
			accountNickName = nickname.substring(0, 24) + "...";
		} 
	
		return accountNickName;
	}
	
	/**
	 * generic and its value must be non-null. The value is truncated toward zero, so "-12.7" gives
	 * -12, and values beyond the int range clamp to Integer.MAX_VALUE or MIN_VALUE.
	 */
	public int convertFromString(ValueAndFormatted generic){
		String fine=new String( );
		fine=generic.value.toString();
		int ingeter = (int) Double.parseDouble(fine);
		return  ingeter;
	}
}
