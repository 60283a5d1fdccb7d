/*
 * Contract for picking the single transaction content to display from a request; an unusable
 * request is reported as a UafException.
 */
package brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.h489ede1e.transaction;

import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.errors.UafException;
import fido.protocol.TransactionRequest;
import fido.protocol.TransactionContent;
public interface TransactionSelector {
    
    TransactionContent select(TransactionRequest policyRequest) throws UafException;
    
}
