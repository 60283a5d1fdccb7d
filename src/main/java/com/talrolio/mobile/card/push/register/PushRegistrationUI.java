package com.talrolio.mobile.card.push.register;

/**
 * Interface for the push registration UI classes
 *
 */
public interface PushRegistrationUI {

}
