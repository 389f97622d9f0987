/*
 * Groups a menu item type string with seven Node slots, one for each kind of menu entry plus a
 * category node. Every slot starts null and each setter stores its argument as given, so any
 * combination of slots may be filled, including none.
 */
package com.dorrifen.banking.contentserializer.services.model.shelfmenu;

/**
 * Menu Item
 */
public class MenuItem {

    /**
     * These fields have package-private access, so other classes in this package can read and
     * write them directly, bypassing the accessors below.
     */
    String menuItemType;
    Node accordionMenuItem;
    Node htmlMenuItem;
    Node referenceMenuItem;
    Node phoneMenuItem;
    Node nativeMenuItem;
    Node emailMenuItem;
    Node menuCategory;

    public String getMenuItemType() {
        return menuItemType;
    }

    public void setMenuItemType(String menuItemType) {
        this.menuItemType = menuItemType;
    }

    /**
     * The getters return the stored Node reference, not a copy, so changes made through it show up
     * in this item.
     */
    public Node getHtmlMenuItem() {
        return htmlMenuItem;
    }

    public void setHtmlMenuItem(Node htmlMenuItem) {
        this.htmlMenuItem = htmlMenuItem;
    }

    public Node getAccordionMenuItem() {
        return accordionMenuItem;
    }

    public void setAccordionMenuItem(Node accordionMenuItem) {
        this.accordionMenuItem = accordionMenuItem;
    }

    public Node getReferenceMenuItem() {
        return referenceMenuItem;
    }

    public void setReferenceMenuItem(Node referenceMenuItem) {
        this.referenceMenuItem = referenceMenuItem;
    }

    public Node getPhoneMenuItem() {
        return phoneMenuItem;
    }

    public void setPhoneMenuItem(Node phoneMenuItem) {
        this.phoneMenuItem = phoneMenuItem;
    }

    public Node getNativeMenuItem() {
        return nativeMenuItem;
    }

    public void setNativeMenuItem(Node nativeMenuItem) {
        this.nativeMenuItem = nativeMenuItem;
    }

    public Node getEmailMenuItem() {
        return emailMenuItem;
    }

    public void setEmailMenuItem(Node emailMenuItem) {
        this.emailMenuItem = emailMenuItem;
    }

    public Node getMenuCategory() {
        return menuCategory;
    }

    public void setMenuCategory(Node menuCategory) {
        this.menuCategory = menuCategory;
    }
}
