package app.core;

import com.dorrifen.banking.commons.CommonsRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.telratro.morello.data.product.BaseItem;
import org.telratro.morello.data.product.Family;
import org.telratro.morello.data.product.Group;
import org.telratro.morello.data.product.Product;
import org.telratro.morello.data.product.ProductsRoot;
import org.telratro.morello.data.product.PromotionsRoot;
import org.telratro.morello.data.product.Segment;

/**
 * Stores and provides access to the products and promotions data trees
 * (as graph of BaseItem objects).
 */
public final class ProductCatalog {

    /**
     * Tag passed with every logged exception from this class.
     */
    private static final String LOG_TAG = "ProductsContent";

    /**
     * Shared instance of this class
     */
    static ProductCatalog instance;

    public ProductsBuilder contentLoader;

    /**
     * The list of roots of the product data
     */
    public List<ProductsRoot> productsRoots = new ArrayList<ProductsRoot>(1);

    /**
     * The list of roots of the promotions data
     */
    List<PromotionsRoot> promotionsRoots = new ArrayList<PromotionsRoot>();

    /**
     * Package-private, so instances are created only from within app.core.
     */
    ProductCatalog() {
    }

    /**
     * @param segment a segment layer of the products tree
     * @param family  a family layer of the products tree
     * @return the family object with the given name (or null in error cases or descendant not found)
     */
    private Family findFamily(final String segment, final String family) {
        if (productsRoots == null || productsRoots.isEmpty()) {
            return null;
        }
        try {
            // Only the first root is searched. If the segment lookup yields null or a node of
            // another type, the resulting exception is caught below and null is returned.
            return (Family) ((Segment) productsRoots.get(0).getChildWithName(segment)).getChildWithName(family);
        } catch (Exception e) {
            // The logger is looked up from the registry only on the first failure, then cached in
            // LoggerHolder for later calls.
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(LOG_TAG, e);
            return null;
        }
    }

    /**
     * @param segmentKey a segment layer of the products tree
     * @return the list of children of the given segment of the first (index 0) root node (or empty list on error)
     */
    public final List<BaseItem> getSegmentItems(final String segmentKey) {
        if (null == productsRoots || productsRoots.isEmpty()) {
            return Collections.emptyList();
        }
        try {
            // Errors such as an unknown segment give an empty list instead of propagating.
            return ((Segment) productsRoots.get(0).getChildWithName(segmentKey)).getChildren();
        } catch (Exception e) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(LOG_TAG, e);
            return Collections.emptyList();
        }
    }

    /**
     * Find a product by title.
     *
     * @param familyId     id of parent family
     * @param productTitle title of product
     * @return product object with a title equal to the given productTitle string.
     */
    public final Product findProduct(final String segment, final String familyId, final String productTitle) {
        final Product result;
        try {
            final Family family = findFamily(segment, familyId);
            // A missing family yields null without an exception.
            result = null == family ? null : findProductByTitle(family, productTitle);
        } catch (Exception e) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(LOG_TAG, e);
            return null;
        }
        return result;
    }

    /**
     * Returns the family skill of the named family, or null when the family is not found or the
     * lookup fails.
     */
    public final String findFamilySkill(final String segment, final String familyId) {
        try {
            final BaseItem familyItem = findFamily(segment, familyId);
            return familyItem != null ? familyItem.getFamilySkill() : null;
        } catch (Exception e) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(LOG_TAG, e);
            return null;
        }
    }

    /**
     * Internal tree parsing method to find a product by title, descending into groups.
     *
     * @param baseItem parent of the branch to search
     * @return product object with a title equal to the given productTitle string
     */
    private Product findProductByTitle(final BaseItem baseItem, final String productTitle) {
        // Depth-first in child order, so the first match wins. Groups are searched recursively at
        // any depth. Children that are neither Product nor Group are skipped.
        for (BaseItem child : baseItem.getChildren()) {
            if (child instanceof Product) {
                final String title = child.getTitle();
                // The title match is exact and case-sensitive. Children with a null title never
                // match.
                if (title != null && title.equals(productTitle)) {
                    return (Product) child;
                }
            } else if (child instanceof Group) {
                final Product product = findProductByTitle(child, productTitle);
                if (product != null) {
                    return product;
                }
            }
        }
        return null;
    }

    /**
     * @param segment  selected segment
     * @param familyId id of the family
     * @return list of children of a given family (by family id) of a given segment.
     */
    public final List<BaseItem> getFamilyChildren(final String segment, final String familyId) {
        try {
            final BaseItem baseItem = findFamily(segment, familyId);
            if (baseItem != null) {
                return baseItem.getChildren();
            }
        } catch (Exception e) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(LOG_TAG, e);
        }
        return Collections.emptyList();
    }

    /**
     * @param segment selected segment
     * @param tag     product node type of the wanted promotion item (compared ignoring case)
     * @return the children of the first promotion item of the segment whose node type matches the given tag
     */
    public final List<BaseItem> getPromotionChildren(final String segment, final String tag) {

        if (promotionsRoots == null || promotionsRoots.isEmpty()) {
            return Collections.emptyList();
        }
        try {
            List<BaseItem> promotionItems = ((Segment) promotionsRoots.get(0).getChildWithName(segment)).getChildren();
            // A segment with null children returns null here, while every other miss returns an
            // empty list.
            if (promotionItems == null) return null;
            int promotionItemCount = promotionItems.size();
            for (int iterator = 0; iterator < promotionItemCount; iterator++) {
                BaseItem promotionItem = promotionItems.get(iterator);
                // Only the first item whose node type matches is used. A null node type throws,
                // and that is logged as a warning with an empty list returned.
                if (promotionItem.getProductNodeType().equalsIgnoreCase(tag)) {
                    return promotionItem.getChildren();
                }
            }
        } catch (Exception e) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.warn(LOG_TAG, e);
        }
        return Collections.emptyList();
    }

    /**
     * Find the family (by its product node type) that holds a product with the given title,
     * either directly or inside one of its groups.
     *
     * @param familyName the segment whose families are searched
     * @param title      the title of the product, compared ignoring case
     * @return The product node type of the family containing the product, or null
     */
    public final String findProductNodeType(final String familyName, final String title) {
        try {
            // The familyName argument is used as the segment key. Unlike findProductByTitle, only
            // one level of groups is inspected.
            for (BaseItem family : getSegmentItems(familyName)) {
                for (BaseItem item : ((Family) family).getChildren()) {
                    boolean isGroup = item instanceof Group;
                    if (isGroup) {
                        for (BaseItem groupItem : item.getChildren()) {
                            // A null title throws here, which is caught and returns null.
                            if (title.equalsIgnoreCase(groupItem.getTitle()))
                                return family.getProductNodeType();
                        }
                    } else if (title.equalsIgnoreCase(item.getTitle())) {
                        return family.getProductNodeType();
                    }
                }
            }
        } catch (Exception e) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(LOG_TAG, e);
        }
        return null;
    }

    /**
     * Returns the zero-based position of the first family in the segment that matches familyId, or
     * -1 if none matches or an error occurs.
     */
    public final int indexOfProduct(final String familyName,
                              final String familyId) {
        try {
            int i = -1;
            for (BaseItem family : getSegmentItems(familyName)) {
                // Incremented before the test, so the first family has index 0.
                i++;
                final String currentFamilyId = family.getTitle().toLowerCase();
                // The title is compared ignoring case. It is also matched as a case-sensitive
                // substring of the lowercased title, so "cards" matches "Credit Cards" but "Cards"
                // does not. The node type is compared ignoring case.
                if (familyId.equalsIgnoreCase(currentFamilyId) ||
                        currentFamilyId.contains(familyId) ||
                        familyId.equalsIgnoreCase(family.getProductNodeType())) {
                    return i;
                }
            }
        } catch (Exception e) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(LOG_TAG, e);
        }
        return -1;
    }
}
