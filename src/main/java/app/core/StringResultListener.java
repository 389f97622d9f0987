package app.core;

/**
 * Told when a sent message's answer did not come in time: a(brandId), the brand's connection is
 * not answering, and e(eventId), the message failed.
 */
public interface StringResultListener
{
    void a(String brandId);
    void e(String eventId);
}
