package app.auth.extension;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Ordered list of extensions. add is package-private, so only this package can fill it.
 */
public class ExtensionList implements Iterable<Extension>
{
    private final List<Extension> extensions = new ArrayList<Extension>();

    void add(Extension extension)
    {
        extensions.add(extension);
    }

    @Override
    public Iterator<Extension> iterator()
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
        // An empty list prints "[]". Otherwise each entry goes on its own four-space-indented
        // line, for example "[\n    [a]\n]".
        StringBuilder sb = new StringBuilder();
        sb.append("[");

        if (extensions.size() == 0)
        {
            sb.append(']');
        }
        else
        {
            for (Extension ext : extensions)
            {
                sb.append("\n    [").append(ext.toString()).append(']');
            }

            sb.append("\n]");
        }

        return sb.toString();
    }
}
