/*
 * An empty public class in the privacy terms fragments package; it declares no members.
 */
package com.talrolio.mobile.card.privacyterms.fragments;

public class  PrivacyTermsConstant {

}
