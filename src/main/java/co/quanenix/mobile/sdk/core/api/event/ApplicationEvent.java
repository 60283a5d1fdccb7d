package co.quanenix.mobile.sdk.core.api.event;

import co.fenvomex.push.client.sdk.api.attribute.Attribute;

import app.strings.StringDecoder;

import java.util.Date;
import java.util.List;

/**
 * Application event.
 */
public class ApplicationEvent extends Event2 {

	public static final String TYPE = "application";

	/**
	 * Creates an application event.
	 *
	 * @param name       Event name.
	 * @param timestamp  Timestamp.
	 * @param attributes Attributes.
	 */
	public ApplicationEvent(String name, Date timestamp, List<Attribute> attributes) {
		// Attribution and mailing ID are always null. Event2 still validates name and timestamp.
		super(StringDecoder.decryptStringChecked("2998"), name, timestamp, attributes, null, null);
	}
}
