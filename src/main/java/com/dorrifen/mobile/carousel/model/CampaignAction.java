package com.dorrifen.mobile.carousel.model;

/**
 * Campaign feedback actions and their action ids
 */
public enum CampaignAction {
    /**
     * Ids are set explicitly, so reordering constants keeps each action's id.
     */
    SHOWN(0),
    ACCEPT(1),
    REMIND(2),
    DECLINE(3);

    private int actionId;

    CampaignAction(int actionId) {
        this.actionId = actionId;
    }

    public final int getActionId() {
        return actionId;
    }
}
