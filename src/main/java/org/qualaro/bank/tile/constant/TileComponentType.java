/*
 * Two tile component kinds, each paired with its lowercase type string.
 */
package org.qualaro.bank.tile.constant;

public enum TileComponentType {
    STANDARD("standard"),
    BROADCAST("broadcast");

    private final String type;

    TileComponentType(String type) {
        this.type = type;
    }
}
