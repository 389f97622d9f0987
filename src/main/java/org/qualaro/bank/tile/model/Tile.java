/*
 * Holds the display data for one tile in final fields copied from a mutable Builder. Callers set
 * any subset of values through chained Builder calls and then call build, and any value never set
 * stays null in the Tile.
 */
package org.qualaro.bank.tile.model;

import java.util.List;

import org.telratro.morello.data.product.BaseItem;
import org.qualaro.bank.tile.constant.TilePriority;

/**
 * A tile model, containing properties to display to the user.
 */
public class Tile {


    private final String title;
    private final String message;
    private final String endPoint;
    private final TilePriority priority;
    private final List<BaseItem> promotionItems;
    private final String offerId;


    /**
     * Each Builder field is copied by plain assignment, so the Tile keeps the same List instance
     * that was passed to promotionItems, and later changes to that list show through
     * getPromotionItems.
     */
    public Tile(Builder builder) {

        this.title = builder.title;
        this.message = builder.message;
        this.endPoint = builder.endPoint;
        this.priority = builder.priority;
        this.promotionItems = builder.promotionItems;
        this.offerId = builder.offerId;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public TilePriority getPriority() {
        return priority;
    }

    public List<BaseItem> getPromotionItems() {
        return promotionItems;
    }

    public String getOfferId() {
        return offerId;
    }


    /**
     * Each setter returns this so calls can be chained. build may be called more than once, and
     * each call makes a new Tile from the Builder's current values.
     */
    public static class Builder {

        private String title;
        private String message;
        private String endPoint;
        private TilePriority priority;
        private List<BaseItem> promotionItems;
        private String offerId;

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Builder endPoint(String endPoint) {
            this.endPoint = endPoint;
            return this;
        }

        public Builder priority(TilePriority priority) {
            this.priority = priority;
            return this;
        }

        public Builder promotionItems(List<BaseItem> promotionItems) {
            this.promotionItems = promotionItems;
            return this;
        }

        public Builder offerId(String offerId) {
            this.offerId = offerId;
            return this;
        }

        public Tile build() {

            return new Tile(this);
        }
    }
}
