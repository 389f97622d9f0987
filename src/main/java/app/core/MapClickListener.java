/*
 * Ties one structured-content map to a marker tap: the tap hands the element and its actions to
 * the bubble's renderMapPins.
 */
package app.core;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import java.util.List;

/**
 * A tap on a map element's pin runs the element's actions.
 */
final class MapClickListener implements GoogleMap.OnMarkerClickListener {
    private final StructuredContentBubble bubble;
    private final List<Action> actions;
    private final MapElement mapElement;

    MapClickListener(StructuredContentBubble bubble, List<Action> actions, MapElement mapElement) {
        this.bubble = bubble;
        this.actions = actions;
        this.mapElement = mapElement;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        bubble.renderMapPins(actions, mapElement);
        // Returning true consumes the tap, so the map skips its default marker behaviour of
        // centring on the pin and opening an info window.
        return true;
    }
}
