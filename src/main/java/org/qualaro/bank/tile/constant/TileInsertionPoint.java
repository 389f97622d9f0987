/*
 * Each insertion point pairs an insert-point string with a node type and an optional fallback node
 * type. Only LOGON sets a fallback. TilePriority reads insertPoint directly through package
 * access.
 */
package org.qualaro.bank.tile.constant;

public enum TileInsertionPoint {
    LOGON("logon", "login,2", "login"),
    LOGOFF("logoff", "logout"),
    LOGOFF_PROMO("logoff_promo", "logout"),
    PRODUCTS("products", "products_head");

    final String fallbackNodeType;
    final String insertPoint;
    final String nodeType;

    /**
     * Delegates with a null fallback, so getFallbackNodeType returns null for every constant
     * except LOGON.
     */
    private TileInsertionPoint(String insertPoint, String nodeType) {
        this(insertPoint, nodeType, (String) null);
    }

    private TileInsertionPoint(String insertPoint, String nodeType, String fallbackNodeType) {
        this.insertPoint = insertPoint;
        this.nodeType = nodeType;
        this.fallbackNodeType = fallbackNodeType;
    }

    public final String getInsertionPoint() {
        return this.insertPoint;
    }

    public final String getNodeType() {
        return this.nodeType;
    }

    public final String getFallbackNodeType() {
        return this.fallbackNodeType;
    }
}
