package app.core;

/**
 * Contains options to configure the behaviour of a Parser.
 * <p>
 * <br/>Allows options to be specified that a Parser will use when parsing objects
 * <ul>
 * <li>type (the internal type of Parser that will be returned by {@link #getParser()}
 * <li>charset (the character set that will be used when parsing a Stream of raw data)
 * </ul>
 *
 * @see Parser
 */
public abstract class ParserConfig {

    /**
     * In DefaultParserConfig, 1 gives WrappedJsonParser and any other value gives JacksonJsonParser.
     */
    public int type = 0;

    public abstract Parser getParser();

    public abstract void setOption(String key, Object value);
}
