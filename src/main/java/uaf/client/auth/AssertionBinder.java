/*
 * Binds authentication results to the client's authenticators. onResults saves the response header
 * extensions, then decodes each signed assertion from Base64 and parses it as TLV to read its
 * AAID. Each assertion is indexed under that AAID as a PolicyContext. Every holder then gets the
 * assertion matching its authenticator's AAID, and the pairing of AAID to registry id goes into
 * the MidStore. Finally the full AAID map is passed to the MetadataProcessor.
 */
package uaf.client.auth;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import activity2.Base64Util;
import callback.AuthenticatorHolder;
import callback.MidStore;
import callback.PreferenceMidStore;
import fido.protocol.AuthenticationAssertions;
import fido.protocol.SignedAssertion;
import fido.uaf.protocol.BufferReader;
import fido.uaf.protocol.TagMap;
import fido.uaf.protocol.TagParser;
import fido.uaf.protocol.TlvTag2;
import log.FidoLogger;
import com.quanenix.fido.uaf.sdk.extensions.AuthenticatorStoreHolder;

/**
 * Class used to bind the assertion from the authentication to the client authenticators and processor.
 */
public class AssertionBinder implements ResultsCallback<AuthenticatorHolder> {
	
	private MidStore midStore = new PreferenceMidStore();
	private MetadataProcessor processor;
	private AuthenticationAssertions authAssertions;

	/**
	 * Constructor.
	 */
	AssertionBinder(AuthenticationAssertions authAssertions, MetadataProcessor processor) {
		this.authAssertions = authAssertions;
		this.processor = processor;
	}

	@Override
	public void onResults(Collection<AssertionHolder<AuthenticatorHolder>> holders) throws Exception {
		// Save returned extensions
		AuthenticatorStoreHolder.getStore().saveItems(authAssertions.header.exts);
		
		TagParser parser = new TagParser();
		Map<String, PolicyContext> assertionMap = new HashMap<String, PolicyContext>();
		// Counts assertions only for the debug log.
		int i = 0;			
		for(SignedAssertion assertion: authAssertions.assertions){
			FidoLogger.debug("Parse sign assertion index (" + i + "): " + assertion.assertion);
			
			byte[] caBytes = Base64Util.decode(assertion.assertion);

			BufferReader reader = new BufferReader(caBytes);
			
			TagMap map = parser.parse(reader, false);
			// The AAID tag bytes become the key through the platform default charset; a later
			// assertion with the same AAID replaces the earlier one.
			assertionMap.put(new String(map.getTags().get(TlvTag2.TAG_AAID.id).value),new PolicyContext(assertion,map.getTags()));
			
			i++;
		}
		for (AssertionHolder<AuthenticatorHolder> holder : holders) {
			// Each holder's AAID must appear among the parsed assertions; otherwise get returns
			// null and getAssertion throws a NullPointerException out of onResults.
			holder.assertion = assertionMap.get(holder.entry.getAuthenticator().getAuthenticator().getAaid()).getAssertion();
			FidoLogger.debug("Bind client authenticator on auth: " + holder.entry.getAuthenticator().getAuthenticator().getAaid() + " to manager: " + holder.entry.getRegistry().getId());
			midStore.putMid(holder.entry.getAuthenticator().getAuthenticator().getAaid(), holder.entry.getRegistry().getId());
		}
		// Receives every parsed assertion, including any whose AAID matched no holder.
		processor.setDescriptors(assertionMap);
	}
}
