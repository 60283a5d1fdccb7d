/*
 * Serializable holder for three question ids and three answers, numbered 1 to 3, plus a bindDevice
 * value, all public strings with no @Struct annotation.
 */
package com.talrolio.mobile.card.services.auth.strong;

import java.io.Serializable;

public class StrongAuthReviewQueAnsDetails implements Serializable{
	
	private static final long serialVersionUID = -8621679578231316131L;
	
    public String saQuestionId1;
    public String saQuestionId2;
    public String saQuestionId3;
    public String saAnswer1;
    public String saAnswer2;
    public String saAnswer3;
    public String bindDevice;
}
