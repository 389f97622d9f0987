package app.core;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;
import java.io.Writer;

/**
 * Writes one JSON value to a stream, token by token. Callers may also write brackets and bare
 * numbers straight to {@link #out}, provided they first write the pending name
 * ({@link #writeDeferredName()}) and the separator ({@link #beforeValue()}), and open (push) and
 * close the nesting themselves. Nesting states: 1 empty array, 2 array, 3 empty object, 4 name
 * written, 5 object, 6 empty document, 7 document.
 */
public class JsonStreamWriter implements Closeable, Flushable {

    private static final int EMPTY_ARRAY = 1;
    private static final int NONEMPTY_ARRAY = 2;
    private static final int EMPTY_OBJECT = 3;
    private static final int DANGLING_NAME = 4;
    private static final int NONEMPTY_OBJECT = 5;
    private static final int EMPTY_DOCUMENT = 6;
    private static final int NONEMPTY_DOCUMENT = 7;

    public final Writer out;
    private int[] stack = new int[32];
    private int size;
    private String deferredName;

    public JsonStreamWriter(Writer out) {
        if (out == null) {
            throw new NullPointerException("out == null");
        }
        this.out = out;
        push(EMPTY_DOCUMENT);
    }

    /** Enters a nesting level in the given state. */
    public final void push(int state) {
        if (size == stack.length) {
            int[] grown = new int[size * 2];
            System.arraycopy(stack, 0, grown, 0, size);
            stack = grown;
        }
        stack[size++] = state;
    }

    /** Same as push: callers write the opening bracket themselves. */
    public final void open(int state) {
        push(state);
    }

    private int peek() {
        if (size == 0) {
            throw new IllegalStateException("JsonStreamWriter is closed.");
        }
        return stack[size - 1];
    }

    private void replaceTop(int state) {
        stack[size - 1] = state;
    }

    /** Leaves a nesting level opened in state {@code empty} and writes its closing bracket. */
    public final JsonStreamWriter close(int empty, int nonempty, char closeBracket) throws IOException {
        int context = peek();
        if (context != nonempty && context != empty) {
            throw new IllegalStateException("Nesting problem.");
        }
        if (deferredName != null) {
            throw new IllegalStateException("Dangling name: " + deferredName);
        }
        size--;
        out.write(closeBracket);
        return this;
    }

    /** Sets the name of the next value in the current object. */
    public final JsonStreamWriter name(String name) {
        if (name == null) {
            throw new NullPointerException("name == null");
        }
        if (deferredName != null || size == 0) {
            throw new IllegalStateException();
        }
        deferredName = name;
        return this;
    }

    /** Writes the name set by {@link #name(String)}, if any, with the comma before it. */
    public final void writeDeferredName() throws IOException {
        if (deferredName != null) {
            int context = peek();
            if (context == NONEMPTY_OBJECT) {
                out.write(',');
            } else if (context != EMPTY_OBJECT) {
                throw new IllegalStateException("Nesting problem.");
            }
            replaceTop(DANGLING_NAME);
            string(deferredName);
            deferredName = null;
        }
    }

    /** Same as writeDeferredName. */
    public final void beginValue() throws IOException {
        writeDeferredName();
    }

    /** Writes what must come before a value here: a comma in an array, a colon after a name. */
    public final void beforeValue() throws IOException {
        switch (peek()) {
            case NONEMPTY_DOCUMENT:
                throw new IllegalStateException("JSON must have only one top-level value.");
            case EMPTY_DOCUMENT:
                replaceTop(NONEMPTY_DOCUMENT);
                break;
            case EMPTY_ARRAY:
                replaceTop(NONEMPTY_ARRAY);
                break;
            case NONEMPTY_ARRAY:
                out.write(',');
                break;
            case DANGLING_NAME:
                out.write(':');
                replaceTop(NONEMPTY_OBJECT);
                break;
            default:
                throw new IllegalStateException("Nesting problem.");
        }
    }

    /** Same as beforeValue. */
    public final void writeSeparator() throws IOException {
        beforeValue();
    }

    /** Writes a quoted string, escaping quotes, backslashes and control characters. */
    public final void string(String value) throws IOException {
        out.write('"');
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '"' || c == '\\') {
                out.write('\\');
                out.write(c);
            } else if (c < 0x20 || c == '\u2028' || c == '\u2029') {
                out.write(String.format("\\u%04x", (int) c));
            } else {
                out.write(c);
            }
        }
        out.write('"');
    }

    /** Same as string. */
    public final void writeString(String value) throws IOException {
        string(value);
    }

    public final JsonStreamWriter beginObject() throws IOException {
        writeDeferredName();
        beforeValue();
        push(EMPTY_OBJECT);
        out.write('{');
        return this;
    }

    public final JsonStreamWriter endObject() throws IOException {
        return close(EMPTY_OBJECT, NONEMPTY_OBJECT, '}');
    }

    public final JsonStreamWriter nullValue() throws IOException {
        writeDeferredName();
        beforeValue();
        out.write("null");
        return this;
    }

    /** Same as nullValue. */
    public final JsonStreamWriter writeNull() throws IOException {
        return nullValue();
    }

    public final JsonStreamWriter value(String value) throws IOException {
        if (value == null) {
            return nullValue();
        }
        writeDeferredName();
        beforeValue();
        string(value);
        return this;
    }

    public final JsonStreamWriter value(boolean value) throws IOException {
        writeDeferredName();
        beforeValue();
        out.write(value ? "true" : "false");
        return this;
    }

    public final JsonStreamWriter value(long value) throws IOException {
        writeDeferredName();
        beforeValue();
        out.write(Long.toString(value));
        return this;
    }

    @Override
    public void flush() throws IOException {
        out.flush();
    }

    /** Closes the stream; the document must be complete. */
    @Override
    public void close() throws IOException {
        out.close();
        if (size > 1 || (size == 1 && stack[0] != NONEMPTY_DOCUMENT)) {
            throw new IOException("Incomplete document");
        }
        size = 0;
    }
}
