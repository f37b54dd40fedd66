package app.libversion;

/**
 * Base type of LibraryVersion, which LibraryVersionSet holds in its set.
 */
public abstract class LibraryBase {
}
