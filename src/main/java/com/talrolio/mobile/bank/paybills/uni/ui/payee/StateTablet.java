package com.talrolio.mobile.bank.paybills.uni.ui.payee;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A US state or territory: Gson fills the fields from the JSON keys "code" and "name". STATES
 * lists those the payee address's state picker offers, in the order the phone screen shows them.
 */
public final class StateTablet implements Serializable {

    private static final long serialVersionUID = 2103714118742996059L;

    @SerializedName("code")
    public String code;

    @SerializedName("name")
    public String name;

    public static final StateTablet[] STATES = parse(
            "AL Alabama|AK Alaska|AZ Arizona|AR Arkansas|CA California|CO Colorado|CT Connecticut|"
            + "DE Delaware|DC District of Columbia|FL Florida|GA Georgia|HI Hawaii|ID Idaho|IL Illinois|"
            + "IN Indiana|IA Iowa|KS Kansas|KY Kentucky|LA Louisiana|ME Maine|MD Maryland|"
            + "MA Massachusetts|MI Michigan|MN Minnesota|MS Mississippi|MO Missouri|MT Montana|"
            + "NE Nebraska|NV Nevada|NH New Hampshire|NJ New Jersey|NM New Mexico|NY New York|"
            + "NC North Carolina|ND North Dakota|OH Ohio|OK Oklahoma|OR Oregon|PA Pennsylvania|"
            + "RI Rhode Island|SC South Carolina|SD South Dakota|TN Tennessee|TX Texas|UT Utah|"
            + "VT Vermont|VA Virginia|WA Washington|WV West Virginia|WI Wisconsin|WY Wyoming|"
            + "AA Armed Forces America|AE Armed Forces Europe|AP Armed Forces Pacific|AS American Samoa|"
            + "CZ Canal Zone|FM Federated States of Micronesia|GU Guam|MH Marshall Islands|"
            + "MP Northern Mariana Islands|TT Pacific Islands|PW Palau|PR Puerto Rico|"
            + "VI US Virgin Islands");

    /** Each entry is its code, a space and its name; entries are split by "|". */
    private static StateTablet[] parse(final String list) {
        final String[] entries = list.split("\\|");
        final StateTablet[] states = new StateTablet[entries.length];
        for (int i = 0; i < entries.length; i++) {
            states[i] = new StateTablet();
            states[i].code = entries[i].substring(0, 2);
            states[i].name = entries[i].substring(3);
        }
        return states;
    }

    public String getAbbreviation() {
        return code;
    }

    /** As the picker lists it: "Alabama (AL)". */
    @Override
    public String toString() {
        return name + " (" + code + ")";
    }
}
