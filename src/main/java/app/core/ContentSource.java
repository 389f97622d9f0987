/*
 * Holds a named piece of content as either an input stream or a byte array; each constructor sets
 * one and leaves the other null.
 */
package app.core;

import java.io.InputStream;

public final class ContentSource {
    final InputStream stream;
    final String name;
    final byte[] bytes;

    ContentSource(String name, InputStream stream) {
        this.name = name;
        this.stream = stream;
        this.bytes = null;
    }

    ContentSource(String name, byte[] bytes) {
        this.name = name;
        this.bytes = bytes;
        this.stream = null;
    }
}
