package app.main.mobile.core.model;

import com.mellenix.mobile.core.quickview.CardAccountDetails;

import java.io.Serializable;
import java.util.List;

/**
 * The quick view service's answer as the widgets read it: the member's card accounts and the
 * bank accounts of the card holder.
 */
public class QuickViewResponse implements Serializable {
    public List<CardAccountDetails> cardAccountDetailsList;
    public CardHolderInfo bankDetails;
}
