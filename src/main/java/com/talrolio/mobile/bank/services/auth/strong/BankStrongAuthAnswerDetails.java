/*
 * Holds one answer to a strong-auth question; the second constructor copies the question id from
 * the details and stores the boolean flag as the text "true" or "false".
 */
package com.talrolio.mobile.bank.services.auth.strong;

/**
 * This class represents the Answer information. 
 *
 */
public class BankStrongAuthAnswerDetails {

	public String answer;
	public String answerFlag;
	public String questionId;
	
	
	public BankStrongAuthAnswerDetails(){
	}
	
	public BankStrongAuthAnswerDetails(BankStrongAuthDetails data,String answer, boolean flag) {
		this.answer = answer;
		this.answerFlag = flag ? "true" : "false";
		this.questionId = data.questionId;
	}
}
