/*
 * Serializable carrier for one security question id and its answer, together with bindDevice, did,
 * oid and sid values, all held as strings.
 */
package com.talrolio.mobile.card.services.auth.strong;

import com.talrolio.mobile.common.shared.Struct;

import java.io.Serializable;

@Struct
public class StrongAuthAnswerDetails implements Serializable {

	private static final long serialVersionUID = -1213596129111178929L;

	public String bindDevice;
	public String did;
	public String oid;
	public String sid;
	public String questionId;
	public String questionAnswer;

}
