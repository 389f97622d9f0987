/*
 * Checks whether a node type belongs to the products and services variants by comparing it with
 * each ProductsAndServicesNodeVariants label in turn; equality is exact and case-sensitive, and no
 * match returns false.
 */
package com.dorrifen.banking.contentserializer.services.model.productsandservices;

import com.dorrifen.banking.contentserializer.commons.ProductsAndServicesNodeVariants;

import app.core.ContentRefreshHelper;

/**
 * Products and Services Node tree helper
 */
public class ProductsAndServicesContentRefreshHelper extends ContentRefreshHelper {
	@Override
	public boolean nodeVariantEnumContainsNodeType(String nodeType) {
		for (ProductsAndServicesNodeVariants NodeVariants : ProductsAndServicesNodeVariants.values()) {
			if (NodeVariants.getLabel().equals(nodeType)) {
				return true;
			}
		}

		return false;
	}
}
