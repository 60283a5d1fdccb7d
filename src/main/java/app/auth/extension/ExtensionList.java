/*
 * Holds KeyInfo entries in the order they were added. Entries are added only from inside the
 * package; callers can filter the list by AAID, iterate over it, count it or print it.
 */
package app.auth.extension;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ExtensionList implements Iterable<KeyInfo>
{
    private final List<KeyInfo> extensions = new ArrayList<KeyInfo>();

    void add(KeyInfo extension)
    {
        extensions.add(extension);
    }

    /** The entries of the given AAID, in the same order. */
    public ExtensionList withAaid(String aaid)
    {
        ExtensionList result = new ExtensionList();
        for (KeyInfo extension : extensions)
        {
            // Builds a new list and leaves this one unchanged. Each entry's AAID is compared with
            // equals against the given aaid.
            if (extension.getAaid().equals(aaid))
            {
                result.add(extension);
            }
        }
        return result;
    }

    @Override
    public Iterator<KeyInfo> iterator()
    {
        return extensions.iterator();
    }

    public int size()
    {
        return extensions.size();
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("[");

        // An empty list prints as "[]". Otherwise each entry goes on its own line, indented four
        // spaces and wrapped in brackets, with the closing bracket on a final line. For example,
        // entries a and b give "[\n    [a]\n    [b]\n]".
        if (extensions.size() == 0)
        {
            sb.append(']');
        }
        else
        {
            for (KeyInfo ext : extensions)
            {
                sb.append("\n    [").append(ext.toString()).append(']');
            }

            sb.append("\n]");
        }

        return sb.toString();
    }
}
