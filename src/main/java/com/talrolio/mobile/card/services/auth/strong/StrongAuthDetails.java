/*
 * Serializable pair of a security question's identifier and its display text, both strings.
 */
package com.talrolio.mobile.card.services.auth.strong;

import com.talrolio.mobile.common.shared.Struct;

import java.io.Serializable;

@Struct
public class StrongAuthDetails implements Serializable {

	private static final long serialVersionUID = -8151822672320966293L;
	
	public String questionId;
	public String questionText;
}
