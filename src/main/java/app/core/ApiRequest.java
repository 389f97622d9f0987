package app.core;

/**
 * A command of the messaging SDK: run it to do its work (mostly to send its request).
 */
public interface ApiRequest {
    void execute();
}
