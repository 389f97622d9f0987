/*
 * Holds the id and success flag reported after storing data, both fixed at construction.
 */
package org.dorrifen.silverfuel.object;

public class StoreDataResponse {

    private String uuid;
    private boolean status;

    public StoreDataResponse(String uuid, boolean status) {

        this.uuid = uuid;
        this.status = status;
    }

    public boolean isStatus() {
        return status;
    }

    public String getUuid() {
        return uuid;
    }
}
