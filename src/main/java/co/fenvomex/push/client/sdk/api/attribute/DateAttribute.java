/*
 * Date attribute whose stored value is the IsoDateUtils string form of the date, not the Date
 * itself.
 */
package co.fenvomex.push.client.sdk.api.attribute;

import co.dortatix.sdk.core.IsoDateUtils;

import java.util.Date;

public class DateAttribute extends Attribute {
    public static final String TYPE = "date";

    public DateAttribute(String key, Date value) {
        super(key, TYPE, IsoDateUtils.toString(value));
    }

}
