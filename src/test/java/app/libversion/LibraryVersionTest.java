/*
 * Checks how LibraryVersionSet joins its versions into one string, and that LibraryVersion
 * equality and hashing depend on both name and version.
 */
package app.libversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class LibraryVersionTest {

    @Test
    public void aSetWritesItsVersionsInOrder() {
        Set<LibraryBase> set = new LinkedHashSet<>();
        set.add(new LibraryVersion("a", "1"));
        set.add(new LibraryVersion("b", "2"));

        // Entries are written as name/version and separated by single spaces, in the set's
        // iteration order, which LinkedHashSet keeps as insertion order.
        assertEquals("a/1 b/2", new LibraryVersionSet(set, null).versions);
        assertEquals("", new LibraryVersionSet(Collections.<LibraryBase>emptySet(), null).versions);
    }

    @Test
    public void equalityAndHashTakeBothFields() {
        LibraryVersion version = new LibraryVersion("a", "1");

        assertEquals(new LibraryVersion("a", "1"), version);
        assertEquals(new LibraryVersion("a", "1").hashCode(), version.hashCode());
        assertNotEquals(new LibraryVersion("a", "2"), version);
        assertNotEquals(new LibraryVersion("b", "1"), version);
        // Swapping the two fields changes the hash, so the hash is not a symmetric mix of them.
        assertNotEquals(new LibraryVersion("1", "a").hashCode(), version.hashCode());
        assertNotEquals(version, "a/1");
    }
}
