package app.auth.extension;

import android.os.Bundle;

import callback.AsmRequest;

/**
 * Handles an ASM request and returns the response bundle.
 */
public interface ClientStepB {
	public Bundle handle(AsmRequest request);
}
