/*
 * Declares an empty class with no fields or methods.
 */
package com.talrolio.mobile.card.auth.strong.beans;

public class StrongAuthBeanClass {
}
