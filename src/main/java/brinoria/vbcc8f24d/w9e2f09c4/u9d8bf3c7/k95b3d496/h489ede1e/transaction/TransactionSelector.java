package brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.h489ede1e.transaction;

import com.quanenix.fido.client.sdk.errors.AuthException;
import com.quanenix.fido.client.sdk.protocol.PolicyRequest;
import com.quanenix.fido.client.sdk.protocol.Transaction;

public interface TransactionSelector {
    
    Transaction select(PolicyRequest policyRequest) throws AuthException;
    
}
