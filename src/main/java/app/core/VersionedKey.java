package app.core;

/**
 * Key made of an int version and a name.
 */
public class VersionedKey {
    public int version;
    public String name;

    @Override
    public boolean equals (Object obj) {
        if (this == obj) return true;
        // Different runtime classes never compare equal, even subclasses.
        if (obj == null || (getClass() != obj.getClass())) return false;
        VersionedKey key = (VersionedKey) obj;
        int version = key.version;
        String name = key.name;
        throw null;
    }

    @Override
    public int hashCode () {
        throw null;
    }
}
