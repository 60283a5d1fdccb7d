package com.talrolio.mobile.card.rewards.statement_credit.beans;

import java.io.Serializable;

/** StatementCreditAccountData */
public class StatementCreditAccountData implements Serializable {

	private static final long serialVersionUID = 1L;


}
