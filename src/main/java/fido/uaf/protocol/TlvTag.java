/*
 * Holds one parsed TLV tag; status stays 0 unless marked unknown, and toString shows any value as
 * URL-safe Base64.
 */
package fido.uaf.protocol;

import org.apache.commons.codec.binary.Base64;

public class TlvTag {
	public int tagId;
	public int length;
	public int status = 0;
	public byte[] value;

	@Override
	public String toString() {
		String s = "Tag id:" + tagId;
		s += " Tag name: " + TlvTag2.nameOf(tagId);
		if(value != null){
			s += " Tag value:" + Base64.encodeBase64URLSafeString(value);
		}
		return s;
   }
}
