/*
 * Represents a UAF version as a major and minor number, with equality on both parts, ordering by
 * major then minor, and the text form major.minor.
 */
package fido.protocol;

public class UafVersion
{
    public int major;
    public int minor;

    public UafVersion(int major, int minor)
    {
        this.major = major;
        this.minor = minor;
    }

    /**
     * Returns 0, -1 or 1; other must not be null, since its fields are read once equals fails.
     * Example: 1.2 against 1.3 gives -1, and 2.0 against 1.9 gives 1.
     */
    public int compareTo(UafVersion other)
    {
        if (equals(other))
        {
            return 0;
        }
        // lower major version, or same major with lower-or-equal minor version
        else if ((major < other.major) || ((major == other.major) && (minor <= other.minor)))
        {
            return -1;
        }
        else
        {
            return 1;
        }
    }

    @Override
    public boolean equals(final Object obj)
    {
        if (this == obj)
            return true;
        if (!(obj instanceof UafVersion))
            return false;
        UafVersion that = (UafVersion) obj;
        return (this.major == that.major) && (this.minor == that.minor);
    }

    @Override
    public int hashCode()
    {
        // Hashes the major.minor text, so equal versions always hash alike, as equals requires.
        return toString().hashCode();
    }

    @Override
    public String toString()
    {
        return major + "." + minor;
    }
}
