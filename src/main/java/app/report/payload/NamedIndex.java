/*
 * Pairs a name with an index, where equality and hashing use the name alone.
 */
package app.report.payload;

import app.device.util.ObjectUtils;

public class NamedIndex {

    public final String name;
    public final int index;

    public NamedIndex(String name, int index) {
        this.name = name;
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NamedIndex that = (NamedIndex) o;

        // The index is ignored, so NamedIndex("a", 1) equals NamedIndex("a", 2), and the two hash
        // alike.
        return name.equals(that.name);
    }

    @Override
    public int hashCode() {
        return ObjectUtils.hashOf((Object) name);
    }
}
