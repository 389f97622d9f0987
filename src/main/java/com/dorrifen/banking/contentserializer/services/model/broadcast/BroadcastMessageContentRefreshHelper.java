/*
 * Decides whether a node type string names a broadcast message variant; with only one variant,
 * only an exact, case-sensitive match of its label returns true.
 */
package com.dorrifen.banking.contentserializer.services.model.broadcast;

import app.core.ContentRefreshHelper;

/**
 * Broadcast message content refresh helper
 */
public class BroadcastMessageContentRefreshHelper extends ContentRefreshHelper {

    @Override
    public boolean nodeVariantEnumContainsNodeType(String nodeType) {
        for (BroadcastMessageNodeVariants NodeVariants : BroadcastMessageNodeVariants.values()) {
            // A null nodeType gives false, because equals on the non-null label returns false for
            // null.
            if (NodeVariants.getLabel().equals(nodeType)) {
                return true;
            }
        }
        return false;
    }
}
