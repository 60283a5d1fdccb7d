/*
 * Base for UAF operations. startProcess resolves each AAID in the list to an authenticator entry,
 * wraps each entry in a KeyRecord and keeps the request info and callback. Subclasses read all
 * three through the protected getters, which give an empty list or null until startProcess has
 * finished.
 */
package app.uaf.registration;

import java.util.ArrayList;
import java.util.List;

import callback.AbstractRequestHandler;
import callback.AaidList;
import callback.AuthenticatorHolder;
import callback.DelegateHolder;
import callback.ProcessOperation;
import callback.AuthenticatorEntry;
import callbacks.UafError;

public abstract class UafOperationBase<T extends AuthenticatorHolder> extends AbstractRequestHandler implements ProcessOperation {

    /**
     * Never cleared, so a second startProcess call on the same object appends to the records left
     * by the first.
     */
    private List<KeyRecord<T>> items = new ArrayList<>();
    private DelegateHolder requestInfo;
    private ProcessOperation.ProcessCallback callback;

    @Override
    public void startProcess(AaidList aaidList, DelegateHolder requestInfo, ProcessCallback callback) {
        for(String aaid : aaidList.getAaids()) {
            AuthenticatorEntry manager;
            try {
                manager = findAuthenticator(aaidList, aaid);
            } catch(Exception ex) {
                // One failed lookup aborts the whole call: records already added stay in items,
                // and setManager, requestInfo and callback are left unset.
                callback.onFailure(UafError.UNEXPECTED_ERROR);
                return;
            }
            KeyRecord<T> item = new KeyRecord<>();
            item.entry = manager;
            items.add(item);
        }
        this.setManager(aaidList);

        this.requestInfo = requestInfo;
        this.callback = callback;
    }

    protected List<KeyRecord<T>> getItems() {
        return items;
    }

    protected ProcessCallback getCallback() {
        return callback;
    }

    protected DelegateHolder getRequestInfo() {
        return requestInfo;
    }


}
