package com.talrolio.mobile.card.payment.makepayment.bean;

import com.talrolio.mobile.card.payment.makepayment.utils.MakePaymentConstants;
import com.talrolio.mobile.card.payment.makepayment.utils.MakePaymentConstants.MessageType;

/**
 * Class containing message and status to display as a result of validating user inputs
 *
 */
public class ValidationInfo {

    private MakePaymentConstants.MessageType type;
    private String message;

    /**
     * @param type type of the message
     * @param message message text displayed as a result of UI validation
     */
    public ValidationInfo(MakePaymentConstants.MessageType type, String message) {
        this.type = type;
        this.message = message;
    }

    public MakePaymentConstants.MessageType getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

}
