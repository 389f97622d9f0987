/*
 * Callback interface that reports which TileComponentType was selected.
 */
package app.core;

import org.qualaro.bank.tile.constant.TileComponentType;

public interface TileComponentListener {
    void onComponentSelected(final TileComponentType id);
}
