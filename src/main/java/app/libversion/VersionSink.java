package app.libversion;

/**
 * Where a LibraryVersionSet is handed on; it declares no members.
 */
public interface VersionSink {
}
