package app.core;

/**
 * dbMessage and serverMessage can differ when only the client-only mask applies. Content is logged
 * only through Logger2.mask.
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

        Logger2.debug("MaskedMessage", "dbMessage: " + Logger2.mask(dbMessage)
                + ", serverMessage: " + Logger2.mask(serverMessage) + ", isMasked: " + masked, null);
    }

    public final void setServerMessage(String serverMessage) {
        this.serverMessage = serverMessage;
        Logger2.warn("MaskedMessage", "dbMessage" + "------> " + Logger2.mask(dbMessage), null);
    }
}
