/*
 * Turns UAF TLV bytes into one flat TagMap: each tag's id and length are read, known tags get
 * their value sliced out, and container tags are parsed again so their children land in the same
 * map. The isRegister flag picks fixed sizes for assertion info and counters, and a registration
 * assertion switches it on.
 */
package fido.uaf.protocol;

import static fido.uaf.protocol.TlvTag2.*;

import java.io.IOException;

public class TagParser {

	/**
	 * Deserializes specified TLV data
	 * 
	 * @param bufferReader contains TLV data
	 * @param isRegister true if this is for a RegisterRequest
	 * @return TLV tags as a TagMap
	 */
	public TagMap parse(BufferReader bufferReader, boolean isRegister) throws IOException {
		TagMap tagMap = new TagMap();
		try {
			while (bufferReader.available() > 0) {
				TlvTag tag = new TlvTag();
				tag.tagId = IntBytes.read(bufferReader);
				tag.length = IntBytes.read(bufferReader);
				// Rejecting a length beyond the remaining bytes stops a corrupt tag from reading
				// into the data that follows it.
				if (tag.length < 0 || tag.length > bufferReader.available()) {
					throw new IOException("Invalid TLV length " + tag.length + " for tag " + tag.tagId);
				}

				if (tag.tagId == TAG_UAFV1_AUTH_ASSERTION.id) {
					readValue(bufferReader, tagMap, tag);
					// The nested parse uses its own reader over the value, so the outer reader is
					// already past it and only the merged tags come back.
					parseNested(isRegister, tagMap, tag);
					
				} else if (tag.tagId == TAG_UAFV1_SIGNED_DATA.id) {
					readValue(bufferReader, tagMap, tag);
					parseNested(isRegister, tagMap, tag);
					
				} else if (tag.tagId == TAG_UAFV1_REG_ASSERTION.id) {
					readValue(bufferReader, tagMap, tag);
					// Once a registration assertion is seen, the flag stays true for the rest of
					// this loop and its nested parse.
					isRegister = true;
					parseNested(isRegister, tagMap, tag);
					
				} else if (tag.tagId == TAG_UAFV1_KRD.id) {
					tagMap.put(tag);
					readValue(bufferReader, tagMap, tag);
					parseNested(isRegister, tagMap, tag);
					
				} else if (tag.tagId == TAG_AAID.id) {
					readValue(bufferReader, tagMap, tag);
					
				} else if (tag.tagId == TAG_ASSERTION_INFO.id) {
					// These fixed sizes ignore tag.length: 7 bytes when registering, 5 otherwise.
					if(isRegister) {
						tag.value = bufferReader.readBytes(7);
					} else {
						tag.value = bufferReader.readBytes(5);
					}
					tagMap.put(tag);
					
				} else if (tag.tagId == TAG_AUTHENTICATOR_NONCE.id) {
					readValue(bufferReader, tagMap, tag);
					
				} else if (tag.tagId == TAG_FINAL_CHALLENGE_HASH.id) {
					readValue(bufferReader, tagMap, tag);
					
				} else if (tag.tagId == TAG_TRANSACTION_CONTENT_HASH.id) {
					if (tag.length > 0){
						readValue(bufferReader, tagMap, tag);
					} else {
						tagMap.put(tag);
					}
					
				} else if (tag.tagId == TAG_KEYID.id) {
					readValue(bufferReader, tagMap, tag);
					
				} else if (tag.tagId == TAG_COUNTERS.id) {
					// Counters take 8 bytes for registration and 4 otherwise, again regardless of
					// the stated length.
					if(isRegister) {
						tag.value = bufferReader.readBytes(8);
					} else {
						tag.value = bufferReader.readBytes(4);
					}
					tagMap.put(tag);
					
				} else if (tag.tagId == TAG_KEYID.id) {
					readValue(bufferReader, tagMap, tag);
					
				} else if (tag.tagId == TAG_PUB_KEY.id) {
					readValue(bufferReader, tagMap, tag);
					
				} else if (tag.tagId == TAG_ATTESTATION_BASIC_FULL.id) {
					// No value is read here, so the bytes after this header are parsed as further
					// tags in this same loop.
					tagMap.put(tag);
					
				} else if (tag.tagId == TAG_SIGNATURE.id) {
					readValue(bufferReader, tagMap, tag);
					
				} else if (tag.tagId == TAG_ATTESTATION_CERT.id) {
					readValue(bufferReader, tagMap, tag);
					
				} else if (tag.tagId == TAG_ATTESTATION_BASIC_SURROGATE.id) {
					tagMap.put(tag);
					
				} else {
					// Not a known tag.
					tag.status = UAF_CMD_STATUS_ERR_UNKNOWN.id;
					// An unknown tag consumes everything left, so the loop ends after it.
					tag.value = bufferReader.readRemaining();
					tagMap.put(tag);
				}
			}
		} finally {
			// Closing in finally releases the reader even when an exception aborts parsing.
			bufferReader.close();
		}
		return tagMap;
	}

	private void parseNested(boolean isRegister, TagMap tagMap, TlvTag tag)
			throws IOException {
		tagMap.putAll(parse(new BufferReader(tag.value), isRegister));
	}

	/**
	 * Reads the value of the specified TLV tag and adds the tag to the map
	 * 
	 * @param bufferReader contains TLV data
	 * @param tagMap to fill
	 * @param tag being filled
	 */
	private void readValue(BufferReader bufferReader, TagMap tagMap, TlvTag tag) {
		tag.value = bufferReader.readBytes(tag.length);
		tagMap.put(tag);
	}
}
