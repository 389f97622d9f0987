package com.dorrifen.banking.android.commons.ui.bottomsheet;

import android.view.View;

/**
 * Abstract class that refers to a particular item of Bottom Sheet panel.
 * This class is implemented by the sub classes according to the view type of
 * bottom sheet item.
 *
 */
public abstract class BaseAdapterItem {

    /**
     * TextStyle to differentiate the text of one item to another.
     */
    public enum TextStyle {
        PRIMARY_LINK,
        NORMAL,
        UNDEFINED
    }

    public String text;
    /**
     * Each constructor sets only the fields it takes; the others keep these defaults of -1, null
     * and UNDEFINED.
     */
    public int iconResId = -1;
    public int textResId = -1;
    public TextStyle textStyle = TextStyle.UNDEFINED;

    public BaseAdapterItem(int textResId) {
        this.textResId = textResId;
    }

    /**
     * Leaves iconResId and textResId at -1; the int constructors leave text null and textStyle
     * UNDEFINED.
     */
    public BaseAdapterItem(String text, TextStyle textStyle) {
        this.text = text;
        this.textStyle = textStyle;
    }

    public BaseAdapterItem(int iconResId, int textResId) {
        this.iconResId = iconResId;
        this.textResId = textResId;
    }

    /**
     * All subclasses should implement this method to bind their items
     * @param view the view to bind the item to
     */
    public abstract void bindView(View view);
}
