package com.talrolio.mobile.bank.services.auth.strong;

import com.talrolio.mobile.common.shared.Struct;

import java.io.Serializable;

/**
 * This Class represents a strong auth question.
 * 
 */
@Struct()
public class StrongAuthDetails implements Serializable {

	/**
	 * Keep this value fixed so strong-auth questions serialized earlier still deserialize.
	 */
	private static final long serialVersionUID = -8151822672320966293L;

	/**
	 * The question id
	 */
	public String questionId;

	/**
	 * The text of the question
	 */
	public String questionText;


}
