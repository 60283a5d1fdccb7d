/*
 * Wrapper that GetHistoryServiceCall fills with the parsed history entries and caches by key.
 */
package com.talrolio.mobile.bank.services.cashbackbonus;

import java.io.Serializable;
import java.util.List;

public class HistoryAccountList implements Serializable{
	
		private static final long serialVersionUID = 4356333125128085209L;

		public List<HistoryResponse> historyResponse;

}
