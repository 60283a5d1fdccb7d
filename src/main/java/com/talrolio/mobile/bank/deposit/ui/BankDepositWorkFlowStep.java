package com.talrolio.mobile.bank.deposit.ui;

import java.io.Serializable;

/**
 * Contains the possible steps that a user will go through in the check deposit flow.
 */
public enum BankDepositWorkFlowStep implements Serializable {

	SelectAmount,

	/**
	 * startCheckDeposit enters the flow at this step, not at the first constant.
	 */
	SelectAccount,

	ReviewDeposit,

	Confirmation,

	DepositError,

	DuplicateError,

	ForbiddenError, CoachMark
}
