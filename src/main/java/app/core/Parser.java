/*
 * Turns JSON, given as a string or a stream, into an instance of a class.
 */
package app.core;

import java.io.InputStream;

public interface Parser {

    <O> O parse(String json, Class<O> klass);

    <O> O parse(InputStream inputStream, Class<O> klass);
}
