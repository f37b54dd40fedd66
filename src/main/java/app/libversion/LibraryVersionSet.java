/*
 * Flattens a set of library versions into one string when it is built, and keeps that string
 * beside a VersionSink.
 */
package app.libversion;

import java.util.Iterator;
import java.util.Set;

public class LibraryVersionSet implements Versioned {
    public final VersionSink sink;
    public final String versions;

    /**
     * Writes each entry as name/version, with one space between entries and none after the last,
     * in the set's own order. An empty set gives "". Example: (a,1) and (b,2) give "a/1 b/2".
     */
    public static String joinVersions(Set<LibraryBase> set) {
        StringBuilder sb = new StringBuilder();
        Iterator<LibraryBase> it = set.iterator();
        while (it.hasNext()) {
            LibraryBase next = it.next();
            sb.append(((LibraryVersion) next).libraryName).append('/').append(((LibraryVersion) next).version);
            if (it.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    public LibraryVersionSet(Set<LibraryBase> set, VersionSink sink) {
        this.versions = joinVersions(set);
        this.sink = sink;
    }
}
