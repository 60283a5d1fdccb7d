package com.talrolio.mobile.card.mop1d.beans;

import com.talrolio.mobile.common.shared.Struct;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Class represents a theme.
 */
@Struct
public class Offers$Themes {
	
   @SerializedName("themeCode")
   public String themeCode;
   
   @SerializedName("themeName")
   public String themeName;
   
   /**
    * A list, not a single URL; null when the key is absent.
    */
   @SerializedName("themeUrl")
   public ArrayList<String> themeUrl;
   
}
