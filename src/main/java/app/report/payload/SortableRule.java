/*
 * Pairs a rule id with raw value bytes, and orders, compares and hashes rules by one derived
 * string key.
 */
package app.report.payload;

/***
 * Sortable rule is getting sorted lexicographically.
 */
public class SortableRule implements Comparable {

    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;

    public static final String KEY_DROP_PAYLOAD = "dropPayload";
    public static final String KEY_MASK_FIELD = "maskField";

    public final int ruleId;
    public final byte[] valueBytes;

    public SortableRule(int ruleId, byte[] valueBytes) {
        this.ruleId = ruleId;
        this.valueBytes = valueBytes;
    }

    public int compareToRule(SortableRule obj) {
        // A null rule sorts before this one.
        if(obj == null) {
            return 1;
        }

        return toKey().compareTo(obj.toKey());
    }

    public byte[] getValueBytes() {
        return valueBytes;
    }

    public String toKey() {
        // Joins the id's decimal text to the bytes decoded with the platform charset, so id 2 with
        // bytes "ab" gives "2ab". Because keys compare character by character, id 10 sorts before
        // id 9.
        return String.format("%s%s", ruleId, new String(valueBytes));
    }

    @Override
    public int compareTo(Object o) {
        // Any argument that is not a SortableRule throws ClassCastException.
        return compareToRule((SortableRule) o);
    }

    @Override
    public boolean equals(Object o) {
        if(o instanceof SortableRule) {
            SortableRule sr = (SortableRule) o;
            return toKey().equals(sr.toKey());
        }
        return false;
    }

    @Override
    public int hashCode() {
        return toKey().hashCode();
    }

    public int getId() {
        return ruleId;
    }
        
}
