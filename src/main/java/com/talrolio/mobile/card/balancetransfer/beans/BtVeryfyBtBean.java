/*
 * Declares an empty type in the beans package with no members.
 */
package com.talrolio.mobile.card.balancetransfer.beans;

public class BtVeryfyBtBean {
}
