package app.core;

/**
 * Told when a sent message's answer did not come in time: onConnectionTimeout(brandId), the
 * brand's connection is not answering, and onMessageTimeout(eventId), the message failed.
 */
public interface StringResultListener
{
    void onConnectionTimeout(String brandId);
    void onMessageTimeout(String eventId);
}
