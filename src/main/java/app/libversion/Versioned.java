/*
 * Marker interface with no members; LibraryVersionSet implements it.
 */
package app.libversion;

public interface Versioned {
}
