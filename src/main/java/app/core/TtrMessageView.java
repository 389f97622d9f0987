package app.core;

/**
 * A notice over the conversation about when an agent answers (the TTR, the brand's off hours).
 */
public interface TtrMessageView {

    void show(String text);

    void cancel();
}
