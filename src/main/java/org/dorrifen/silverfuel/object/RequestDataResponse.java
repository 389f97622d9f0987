/*
 * Holds a data request's result: an id, a success flag, payload bytes and an expiry time parsed
 * from text.
 */
package org.dorrifen.silverfuel.object;

public class RequestDataResponse {

    private String uuid;
    private boolean status;
    private byte[] data;
    private long expireTimeStamp;

    public RequestDataResponse(String uuid, boolean status, byte[] data, byte[] expireTime) {

        this.uuid = uuid;
        this.status = status;
        this.data = data;
        // Decodes with the platform charset and parses decimal, e.g. bytes of "1500" give 1500;
        // non-digit text throws.
        this.expireTimeStamp = Long.parseLong(new String(expireTime));
    }

    public boolean isStatus() {
        return status;
    }

    public String getUuid() {
        return uuid;
    }

    public long getExpireTimeStamp() {
        return expireTimeStamp;
    }

    public byte[] getData() {
        return data;
    }
}
