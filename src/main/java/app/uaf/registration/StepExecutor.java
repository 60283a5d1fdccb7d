/*
 * Contract for a step that processes a batch of key records and throws on failure.
 */
package app.uaf.registration;

import java.util.Collection;

import callback.AuthenticatorHolder;

public interface StepExecutor<T extends AuthenticatorHolder> {
	
	void processBatch(Collection<KeyRecord<T>> holders) throws Exception;

}
