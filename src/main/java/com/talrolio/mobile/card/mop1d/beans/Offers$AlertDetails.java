package com.talrolio.mobile.card.mop1d.beans;

import com.talrolio.mobile.common.shared.Struct;

/**
 * Class represents an Alert.
 */
@Struct
public class Offers$AlertDetails {
	
   /**
    * Public fields with no SerializedName; the JSON keys are alertCode and alertText.
    */
   public String alertCode;
   
   public	String alertText;
   
}
