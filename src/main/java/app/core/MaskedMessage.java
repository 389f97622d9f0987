/*
 * Carries a message as dbMessage and serverMessage, whether masking changed it, and the mask type
 * used; building one logs both texts.
 */
package app.core;

/**
 * dbMessage and serverMessage can differ when only the client-only mask applies. Content is logged
 * only through MessagingLog.mask.
 */
public final class MaskedMessage {
    public String dbMessage;
    public String serverMessage;
    public boolean masked;
    public String maskType;

    public MaskedMessage(String message, String azMessage, boolean masked, String maskType) {
        this.dbMessage = message;
        this.serverMessage = azMessage;
        this.masked = masked;
        this.maskType = maskType;

        MessagingLog.debug("MaskedMessage", "dbMessage: " + MessagingLog.mask(dbMessage)
                + ", serverMessage: " + MessagingLog.mask(serverMessage) + ", isMasked: " + masked, null);
    }

    /**
     * Replaces only serverMessage; dbMessage, masked and maskType stay as set at construction.
     */
    public final void setServerMessage(String serverMessage) {
        this.serverMessage = serverMessage;
        MessagingLog.warn("MaskedMessage", "dbMessage" + "------> " + MessagingLog.mask(dbMessage), null);
    }
}
