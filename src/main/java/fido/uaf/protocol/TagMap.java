/*
 * Collects parsed TLV tags keyed by tag id, so a later tag with the same id replaces an earlier
 * one, also when nested maps are merged.
 */
package fido.uaf.protocol;

import java.util.HashMap;
import java.util.Map;

public class TagMap {

	private Map<Integer, TlvTag> tags = new HashMap<Integer, TlvTag>();
	
	public void put(TlvTag tag) {
		tags.put(tag.tagId, tag);
	}

	@Override
	public String toString(){
		StringBuilder s = new StringBuilder();
		for(Map.Entry<Integer, TlvTag> e: tags.entrySet()){
			s.append(", ");
			s.append(e.getValue().toString());
		}
		if(s.length() > 0) {
			// substring(1) drops the first comma of the ", " separators.
			return "{" + s.substring(1) + "}";
		}
		else {
			return "{}";
		}
	}
	
	public void putAll(TagMap tagMap) {
		tags.putAll(tagMap.getTags());
	}

	public Map<Integer, TlvTag> getTags(){
		return tags;
	}
}
