/*
 * Declares an empty request type with no fields or behaviour.
 */
package com.talrolio.mobile.card.referAFriend.bean;

public class ConsumerEventRequest {
}
