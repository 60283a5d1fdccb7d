package callback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import fido.protocol.TransactionRequest;
import uaf.client.auth.AccountSelector;
import uaf.client.auth.AssertionHolder;
import uaf.client.auth.AuthRequestRetryAttemptStore;
import uaf.client.auth.UserRetryAttemptStore;

/**
 * State of one UAF authentication: the request messages, the listener, the steps (one per
 * authenticator manager) and the assertions each step produced.
 */
public class AsmRequest extends AuthenticatorRequestBase {

    public CallbackDelegate callbacks;
    /** Matches registered keys against the request and the user's account choice. */
    public AccountSelector policy;
    public UserRetryAttemptStore protocol;
    public AuthRequestRetryAttemptStore details;
    /** False for the deprecated entry points, which cannot drive ADoS authenticators. */
    public boolean ready;

    public TransactionRequest[] items;
    public int index;

    public List<AaidList> steps;
    public int stepIndex;
    public List<ItemListHolder<AssertionHolder>> stepGroups;
    /** Index of the policy set the chosen authenticators match. */
    public int status;
    public String userAccount;
    /** The final challenge that the external UAF clients signed, once the first has answered. */
    public String fcParams = "";
    public boolean fcParamsSet;

    /** AAIDs whose re-enrolment counter the server asked to apply, and those it asked to unlock. */
    public Set<String> authenticatorIds = new HashSet<>();
    public Set<String> excludedIds = new HashSet<>();

    @Override
    public TransactionRequest getCurrent() {
        return items[index];
    }

    public AaidList currentStep() {
        return steps.get(stepIndex);
    }

    /** Forgets the steps so that authentication can start again with other managers. */
    public void reset() {
        steps = null;
        stepIndex = 0;
        stepGroups = new ArrayList<>();
    }

    /** Ends the session. */
    public void resetAll() {
        reset();
        authenticatorIds.clear();
        excludedIds.clear();
    }
}
