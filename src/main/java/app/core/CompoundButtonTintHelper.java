/*
 * Loads a compound button's drawable and tint from XML attributes, and re-applies a tint list and
 * blend mode to its button drawable when they are set in code. loadFromAttributes prefers the
 * buttonCompat drawable and falls back to android:button. setButtonTintList and setButtonTintMode
 * store a value and a flag, then call applyButtonTint, which wraps and mutates the drawable so
 * this button gets its own tinted copy. compensateWidth adds the drawable's width on API levels
 * below 17.
 */
package app.core;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.appcompat.R;
import androidx.appcompat.widget.DrawableUtils;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.widget.CompoundButtonCompat;

public class CompoundButtonTintHelper {
    private final CompoundButton button;
    private ColorStateList buttonTintList;
    private PorterDuff.Mode buttonTintMode;
    /**
     * Set by the setter even when the value passed is null, so an explicit null list is still
     * applied later.
     */
    private boolean hasTintList;
    private boolean hasTintMode;
    /**
     * Flips on each toggleUpdating call; the tint is re-applied only when it goes from false to
     * true.
     */
    private boolean toggled;

    public CompoundButtonTintHelper(final CompoundButton button) {
        this.buttonTintList = null;
        this.buttonTintMode = null;
        this.hasTintList = false;
        this.hasTintMode = false;
        this.button = button;
    }

    public void loadFromAttributes(AttributeSet set, int defStyleAttr) {
        // defStyleRes is 0, so only the theme attribute and the AttributeSet supply values.
        TypedArray styledAttributes = this.button.getContext().obtainStyledAttributes(set, ResourceIds.Styleable.CompoundButton, defStyleAttr, 0);
        try {
            boolean buttonDrawableLoaded = false;
            if (styledAttributes.hasValue(R.styleable.CompoundButton_buttonCompat)) {
                final int resourceId = styledAttributes.getResourceId(R.styleable.CompoundButton_buttonCompat, 0);
                // A resource id of 0 means the attribute holds no resource, so nothing is loaded.
                if (resourceId != 0) {
                    try {
                        final Drawable drawable = ResourceDrawables.getDrawable(button.getContext(), resourceId);
                        button.setButtonDrawable(drawable);
                        buttonDrawableLoaded = true;
                    } catch (Resources.NotFoundException e) {
                        // Resource missing: fall back to the second drawable attribute
                    }
                }
            }
            // Reached when buttonCompat is absent, is 0, or names a missing resource.
            if (!buttonDrawableLoaded && styledAttributes.hasValue(R.styleable.CompoundButton_android_button)) {
                final int fallbackResourceId = styledAttributes.getResourceId(R.styleable.CompoundButton_android_button, 0);
                if (fallbackResourceId != 0) {
                    final Drawable fallbackDrawable = ResourceDrawables.getDrawable(this.button.getContext(), fallbackResourceId);
                    this.button.setButtonDrawable(fallbackDrawable);
                }
            }
            if (styledAttributes.hasValue(R.styleable.CompoundButton_buttonTint)) {
                // attribute index 2: button tint list
                CompoundButtonCompat.setButtonTintList(this.button, styledAttributes.getColorStateList(2));
            }
            if (styledAttributes.hasValue(R.styleable.CompoundButton_buttonTintMode)) {
                // attribute index 3: button tint mode
                CompoundButtonCompat.setButtonTintMode(this.button, DrawableUtils.parseTintMode(styledAttributes.getInt(3, -1), null));
            }
        } finally {
            // Recycling in finally returns the TypedArray even when a drawable lookup throws.
            styledAttributes.recycle();
        }
    }

    public void setButtonTintList(final ColorStateList buttonTintList) {
        this.buttonTintList = buttonTintList;
        this.hasTintList = true;
        this.applyButtonTint();
    }

    public ColorStateList getButtonTintList() {
        return this.buttonTintList;
    }

    public void setButtonTintMode(final PorterDuff.Mode buttonTintMode) {
        this.buttonTintMode = buttonTintMode;
        this.hasTintMode = true;
        this.applyButtonTint();
    }

    /**
     * Alternate calls apply the tint and then only reset the flag; for example, calls 1, 2 and 3
     * apply, skip and apply.
     */
    public void toggleUpdating() {
        if (this.toggled) {
            this.toggled = false;
            return;
        }
        this.toggled = true;
        this.applyButtonTint();
    }

    void applyButtonTint() {
        final Drawable buttonDrawable = CompoundButtonCompat.getButtonDrawable(this.button);
        // Nothing happens until a drawable exists and at least one setter has run; tints loaded
        // from XML go through CompoundButtonCompat and do not set these flags.
        if (buttonDrawable != null && (this.hasTintList || this.hasTintMode)) {
            // Wrapping then mutating gives a drawable whose tint changes do not reach other users
            // of the same drawable state.
            final Drawable wrap = DrawableCompat.wrap(buttonDrawable);
            final Drawable mutate = wrap.mutate();
            if (this.hasTintList) {
                DrawableCompat.setTintList(mutate, this.buttonTintList);
            }
            if (this.hasTintMode) {
                DrawableCompat.setTintMode(mutate, this.buttonTintMode);
            }
            // Syncing with the button's current drawable state makes the tint show the right
            // color, such as checked or pressed, at once.
            if (mutate.isStateful()) {
                mutate.setState(this.button.getDrawableState());
            }
            // Set back because wrap can return a different object from the one the button held.
            this.button.setButtonDrawable(mutate);
        }
    }

    public int compensateWidth(final int width) {
        // Below API 17 the drawable's intrinsic width is added; for example, width 100 with a
        // 32-pixel drawable returns 132. On later levels the width comes back unchanged.
        if (Build.VERSION.SDK_INT < 17) {
            final Drawable buttonDrawable = CompoundButtonCompat.getButtonDrawable(this.button);
            if (buttonDrawable != null) {
                return width + buttonDrawable.getIntrinsicWidth();
            }
        }
        return width;
    }
}
