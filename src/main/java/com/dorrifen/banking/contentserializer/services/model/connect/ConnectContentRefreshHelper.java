/*
 * Reports whether a node type string equals the label of any ConnectNodeVariants constant,
 * checking the constants in declaration order and stopping at the first match; no match gives
 * false.
 */
package com.dorrifen.banking.contentserializer.services.model.connect;

import com.dorrifen.banking.contentserializer.commons.ConnectNodeVariants;

import app.core.ContentRefreshHelper;

/**
 * Connect Node tree helper
 */
public class ConnectContentRefreshHelper extends ContentRefreshHelper {
    @Override
    public boolean nodeVariantEnumContainsNodeType(String nodeType) {
        for (ConnectNodeVariants NodeVariants : ConnectNodeVariants.values()) {
            if (NodeVariants.getLabel().equals(nodeType)) {
                return true;
            }
        }

        return false;
    }
}
