package co.quanenix.mobile.sdk.core.api.event;

import co.fenvomex.push.client.sdk.api.attribute.Attribute;

import java.util.Date;
import java.util.List;

/**
 * Custom event with attributes specific to client application.
 */
public class CustomEvent extends Event2 {

	public static final String TYPE = "custom";

	/**
	 * Creates custom event.
	 *
	 * @param name        Event name.
	 * @param timestamp   Timestamp.
	 * @param attributes  Attributes.
	 * @param attribution Attribution.
	 */
	public CustomEvent(String name, Date timestamp, List<Attribute> attributes, String attribution) {
		// The type is always "custom" and the mailing ID is always null. Event2 still rejects a
		// blank name or a null timestamp.
		super(TYPE, name, timestamp, attributes, attribution, null);
	}
}
