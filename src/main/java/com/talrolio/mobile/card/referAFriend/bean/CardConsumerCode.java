/*
 * Gson-mapped holder for a "CardTypeMapping" list. Each entry links a card type indicator and a
 * list of CPG codes to a refer-a-friend consumer code. Both classes are Serializable.
 */
package com.talrolio.mobile.card.referAFriend.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CardConsumerCode implements Serializable {

	@SerializedName("CardTypeMapping")
	private List<ConsumerCodeData> consumerCodeDataList;

	public List<ConsumerCodeData> getConsumerCodeDataList() {
		return consumerCodeDataList;
	}

	public void setConsumerCodeDataList(List<ConsumerCodeData> consumerCodeDataList) {
		this.consumerCodeDataList = consumerCodeDataList;
	}

	/**
	 * This is a non-static inner class, so under Java serialization each entry also carries its
	 * enclosing CardConsumerCode.
	 */
	public class ConsumerCodeData implements Serializable {
		
		/**
		 * The JSON key "CPGCodes" fills a field spelled cgpCode, and the accessors follow the
		 * field's spelling.
		 */
		@SerializedName("CPGCodes")
		private List<String> cgpCode;
		@SerializedName("cardTypeIndicator")
		private String cardTypeIndicator;
		@SerializedName("ReferAFriendConsumerCode")
		private String consumerCode;
		
		public List<String> getCgpCode() {
			return cgpCode;
		}
		public void setCgpCode(List<String> cgpCode) {
			this.cgpCode = cgpCode;
		}
		public String getCardTypeIndicator() {
			return cardTypeIndicator;
		}
		public void setCardTypeIndicator(String cardTypeIndicator) {
			this.cardTypeIndicator = cardTypeIndicator;
		}
		public String getConsumerCode() {
			return consumerCode;
		}
		public void setConsumerCode(String consumerCode) {
			this.consumerCode = consumerCode;
		}

	}

}
