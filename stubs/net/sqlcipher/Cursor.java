// Stand-in for SQLCipher's net.sqlcipher.Cursor (SQLCipher's native library does not load on the JVM): the platform
// Cursor under SQLCipher's name.
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
