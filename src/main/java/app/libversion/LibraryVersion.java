/*
 * Immutable pair of a library name and a version string, with value equality and a hash built from
 * both fields. The constructor rejects nulls, so equals, hashCode and toString never see a null
 * field.
 */
package app.libversion;

public final class LibraryVersion extends LibraryBase {
    public final String libraryName;
    public final String version;

    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof LibraryBase)) {
            return false;
        }
        LibraryVersion other = (LibraryVersion) object;
        if (!this.libraryName.equals(other.libraryName) || !this.version.equals(other.version)) {
            return false;
        }
        return true;
    }

    /**
     * libraryName is checked first, so when both arguments are null the message is "Null
     * libraryName".
     */
    public LibraryVersion(String libraryName, String version) {
        if (libraryName != null) {
            this.libraryName = libraryName;
            if (version != null) {
                this.version = version;
                return;
            }
            throw new NullPointerException("Null version");
        }
        throw new NullPointerException("Null libraryName");
    }

    /**
     * The name hash is XORed with the constant and multiplied before the version hash is XORed in,
     * so the two fields do not weigh the same way.
     */
    public final int hashCode() {
        return ((this.libraryName.hashCode() ^ 1000003) * 1000003) ^ this.version.hashCode();
    }

    public final String toString() {
        return "LibraryVersion{libraryName=" + this.libraryName + ", version=" + this.version + "}";
    }
}
