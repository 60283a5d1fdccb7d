package callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.uafdiscovery.AuthenticatorManager;
import fido.protocol.Authenticator;

/**
 * One step of a UAF operation: the chosen authenticators that one authenticator manager handles,
 * in the order chosen, and the UI handles the manager opened for them.
 */
public class AaidList {

    /** Whether the operation confirms a transaction. */
    public enum OperationType {
        NonTransactionOperation,
        TransactionOperation
    }

    /** What a recorded handle identifies. */
    public enum CacheEntryType {
        FRAGMENT
    }

    private final AuthenticatorKinds authenticator;
    private final List<String> aaids = new ArrayList<>();
    private final OperationType operationType;
    private final Map<String, String> handles = new HashMap<>();

    private AaidList(AuthenticatorKinds authenticator, OperationType operationType) {
        this.authenticator = authenticator;
        this.operationType = operationType;
    }

    /**
     * Groups the chosen authenticators by the manager that handles them, one step per manager, in
     * the order each manager first appears.
     */
    public static List<AaidList> create(Authenticator[] authenticators, OperationType operationType) {
        Map<AuthenticatorKinds, AaidList> steps = new LinkedHashMap<>();
        for (Authenticator metadata : authenticators) {
            AuthenticatorEntry entry = AuthenticatorManager.getInstance().getEntry(metadata.getAaid());
            if (entry == null) {
                throw new IllegalArgumentException("Authenticator with AAID: " + metadata.getAaid() + " is not registered.");
            }
            AaidList step = steps.get(entry.getRegistry());
            if (step == null) {
                step = new AaidList(entry.getRegistry(), operationType);
                steps.put(entry.getRegistry(), step);
            }
            step.aaids.add(metadata.getAaid());
        }
        return new ArrayList<>(steps.values());
    }

    public AuthenticatorKinds getAuthenticator() {
        return authenticator;
    }

    public String[] getAaids() {
        return aaids.toArray(new String[aaids.size()]);
    }

    /** The AAID that shows a transaction to confirm: the step's last one, in a transaction operation. */
    public String getCurrentAaid() {
        return operationType == OperationType.TransactionOperation ? aaids.get(aaids.size() - 1) : null;
    }

    public void add(String aaid, String handle, CacheEntryType type) {
        handles.put(aaid, handle);
    }

    public String get(String aaid) {
        return handles.get(aaid);
    }

    @Override
    public String toString() {
        return authenticator.getId() + aaids;
    }
}
