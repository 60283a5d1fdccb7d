package com.talrolio.mobile.card.common.net.json;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * The one Jackson mapper of the card's service calls: request bodies are written and answers read
 * with it; fields an answer has and its class does not are skipped.
 */
public final class JacksonObjectMapperHolder {

	private static final ObjectMapper MAPPER = new ObjectMapper()
			.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	private JacksonObjectMapperHolder() {
	}

	public static ObjectMapper getMapper() {
		return MAPPER;
	}
}
