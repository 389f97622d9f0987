/*
 * Encodes bytes by delegating to the queue helper of the app-wide messaging manager; the
 * constructor's params go only to the base class.
 */
package app.core;

public final class ByteEncoder extends BaseEncoder {

    // ********    C'tor & Initialization    ******** //

    public ByteEncoder(EncodingParams params) {
        super(params);
    }

    // ********    Implementation    ******** //

    @Override
    public final String encode(byte[] data) {
        // Looked up on each call, so it uses whichever manager the AppController singleton holds
        // at that moment.
        QueueHelper helper = AppController.getInstance().messagingManager.queueHelper;
        return helper.encodeBytes(data);
    }

}
