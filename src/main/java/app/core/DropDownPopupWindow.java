/*
 * A PopupWindow that reads overlapAnchor and popupBackground from style attributes when it is
 * built. On API 21 and later, anchor overlap is handed to PopupWindowCompat. On older versions it
 * is emulated: the showAsDropDown and update overrides subtract the anchor height from the
 * vertical offset. Both constructors run init, so the attributes always apply.
 */
package app.core;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

import androidx.appcompat.R;
import androidx.appcompat.widget.TintTypedArray;
import androidx.core.widget.PopupWindowCompat;

class DropDownPopupWindow extends PopupWindow {
    // Before API 21 the anchor overlap is emulated by shifting the vertical offset.
    private static final boolean legacyPopup = Build.VERSION.SDK_INT < 21;
    /**
     * Only the legacy path sets this. On newer versions it stays false, so the overrides pass yoff
     * through unchanged.
     */
    private boolean offsetAboveAnchor;

    public DropDownPopupWindow(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        init(context, attributeSet, defStyle, 0);
    }

    public DropDownPopupWindow(Context context, AttributeSet attributeSet, int defStyle, int defStyleRes) {
        super(context, attributeSet, defStyle, defStyleRes);
        init(context, attributeSet, defStyle, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        TintTypedArray a = TintTypedArray.obtainStyledAttributes(context, attrs, ResourceIds.Styleable.PopupWindow, defStyle, defStyleRes);
        int overlapAnchorIndex = R.styleable.PopupWindow_overlapAnchor;
        // Overlap is set only when the style defines the attribute. Otherwise the platform default
        // is kept.
        if (a.getWrappedTypeArray().hasValue(2)) {
            int overlapAnchorIndex1 = R.styleable.PopupWindow_overlapAnchor;
            setAnchorOverlap(a.getWrappedTypeArray().getBoolean(2, false));
        }
        setBackgroundDrawable(a.getDrawable(R.styleable.PopupWindow_android_popupBackground));
        // The typed array is recycled after its last read. Reading from it after this point is not
        // allowed.
        a.getWrappedTypeArray().recycle();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // Example: an anchor 48 px tall with yoff 0 gives -48, which lifts the popup so its top
        // meets the anchor's top edge instead of its bottom.
        super.showAsDropDown(anchor, xoff, legacyPopup && offsetAboveAnchor ? yoff - anchor.getHeight() : yoff);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, legacyPopup && this.offsetAboveAnchor ? yoff - anchor.getHeight() : yoff, gravity);
    }

    @Override
    public void update(View anchor, int xOff, int yOff, int width, int height) {
        int i;
        if (legacyPopup && this.offsetAboveAnchor) {
            i = yOff - anchor.getHeight();
        } else {
            i = yOff;
        }
        super.update(anchor, xOff, i, width, height);
    }

    private void setAnchorOverlap(boolean overlapAnchor) {
        if (legacyPopup) {
            this.offsetAboveAnchor = overlapAnchor;
        } else {
            PopupWindowCompat.setOverlapAnchor(this, overlapAnchor);
        }
    }
}
