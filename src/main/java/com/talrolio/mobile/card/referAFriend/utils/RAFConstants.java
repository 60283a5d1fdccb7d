/*
 * Declares an empty public class that holds no constants or methods.
 */
package com.talrolio.mobile.card.referAFriend.utils;

public class RAFConstants {
}
