/*
 * Tells whether a node type is one of the shelf menu variants by checking it against the
 * NodeVariants labels in turn, using exact, case-sensitive equality; unmatched types give false.
 */
package com.dorrifen.banking.contentserializer.services.model.shelfmenu;

import com.dorrifen.banking.contentserializer.commons.NodeVariants;

import app.core.ContentRefreshHelper;

/**
 * Shelf Menu Node Helper
 */
public class ShelfMenuContentRefreshHelper extends ContentRefreshHelper {

	@Override
	public boolean nodeVariantEnumContainsNodeType(String nodeType) {
		for (NodeVariants NodeVariants : NodeVariants.values()) {
			if (NodeVariants.getLabel().equals(nodeType)) {
				return true;
			}
		}

		return false;
	}
}
