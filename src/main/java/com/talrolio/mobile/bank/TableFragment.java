package com.talrolio.mobile.bank;

/**
 * Fragments that want to use fragment table controller will
 * need to implement this interface.
 * 
 */
public interface TableFragment {


}
