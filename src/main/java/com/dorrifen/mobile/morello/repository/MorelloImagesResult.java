/*
 * Repository result holding two image containers, cards and tiles, and turning each into a URI for
 * the active session. Each URI uses the container's item path when one is set and falls back to a
 * fixed path otherwise. The setters ignore null, so neither container is replaced by null.
 */
package com.dorrifen.mobile.morello.repository;

import com.dorrifen.banking.services.repository.RepositoryResult;
import com.dorrifen.mobile.morello.model.MorelloContainer;
import com.dorrifen.mobile.morello.model.MorelloEntry;
import com.dorrifen.mobile.morello.model.MorelloImageEntry;

import java.io.Serializable;
import java.net.URI;

import app.core.SessionManager;
import app.core.URIBuilder;

public class MorelloImagesResult extends RepositoryResult implements Serializable {

    private MorelloContainer<MorelloImageEntry> cards = new MorelloContainer<>();

    private MorelloContainer<MorelloImageEntry> tiles = new MorelloContainer<>();

    public boolean hasCards() {
        MorelloEntry cards = this.cards;
        return cards != null && cards.getItemPath() != null;
    }

    public URI getCardsUri() {
        // Example: if cards was never given an item path, hasCards() is false and the fixed cards
        // path is built instead.
        final String path = hasCards() ? cards.getItemPath() : "/dorrifen-mobile/images/mpp/cards/";
        return URIBuilder.build(path, SessionManager.getActiveSession());
    }

    /**
     * @return the cards container
     */
    public MorelloContainer<MorelloImageEntry> getCards() {
        return cards;
    }

    public void setCards(final MorelloContainer<MorelloImageEntry> cards) {
        // Keeps the current container on null, so getCards does not return null after this call.
        if (cards != null) {
            this.cards = cards;
        }
    }

    public boolean hasTiles() {
        MorelloEntry tiles = this.tiles;
        return tiles != null && tiles.getItemPath() != null;
    }

    public URI getTilesUri() {
        // Same fallback rule as getCardsUri, with the tiles path.
        final String path = hasTiles() ? tiles.getItemPath() : "/dorrifen-mobile/images/mpp/tiles/";
        return URIBuilder.build(path, SessionManager.getActiveSession());
    }

    /**
     * @return the tiles container
     */
    public MorelloContainer<MorelloImageEntry> getTiles() {
        return tiles;
    }

    public void setTiles(final MorelloContainer<MorelloImageEntry> tiles) {
        if (tiles != null) {
            this.tiles = tiles;
        }
    }

}
