package com.dorrifen.banking.contentserializer.services.model.broadcast;

public enum BroadcastMessageNodeVariants {
    /**
     * This label is the node type that BroadcastMessageContentRefreshHelper matches, so renaming
     * it changes which nodes are recognised.
     */
    MESSAGE("broadcast-message");

    private final String label;

    private BroadcastMessageNodeVariants(final String label) {
        this.label = label;
    }

    /**
     * Return the label of the current constant
     *
     * @return Return the label of the current constant
     */
    public final String getLabel() {
        return label;
    }
}
