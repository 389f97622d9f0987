package app.core;

/**
 * Told of a message id whose wait ran out: a(id) when no answer came for a sent message, e(id)
 * when no answer came for a message's update.
 */
public interface StringResultListener
{
    void a(String messageId);
    void e(String messageId);
}
