/*
 * Draws a PIN field as a row of underlines with a bitmap symbol above each entered character, so
 * the characters themselves are never shown. Each constructor loads the symbol bitmap and then
 * calls init. init converts the dp defaults to pixels, removes the background and installs click
 * and selection callbacks through the superclass setters. onDraw lays out maxLength slots across
 * the padded width on every redraw. setMaxLength changes both the slot count and the input limit.
 */
package org.qualaro.bank.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.dorrifen.banking.commons.CommonsRegistry;

import androidx.core.content.ContextCompat;
import app.core.Logger;
import app.core.LoggerHolder;
import app.core.ResourceDrawables;

import org.bom.bank.R;

public class PinEditText extends AppCompatEditText {

    // Tag for logger.
    private static final String TAG = PinEditText.class.getSimpleName();

    /**
     * Gap between underlines, in dp until init multiplies it by the display density. A negative
     * value makes onDraw use gaps as wide as the underlines.
     */
    private float spacing = 24; // 24dp by default, space between the lines
    /**
     * Number of slots drawn. It is a float so the widths in onDraw are divided in floating point.
     * When attributes are given it comes from android:maxLength, otherwise it stays 4.
     */
    private float maxLength = 4; // 4 characters by default
    private float bottomOffset = 14; // 14dps by default, space between line and bottom of View
    private Paint strokePaint;
    /**
     * The stroke widths start in dp and are scaled to pixels once in init. Running init a second
     * time would scale them again.
     */
    private float strokeWidth = 1f; //1dp by default
    private float focusedStrokeWidth = 2f; //2dp by default
    private View.OnClickListener clickListener;
    private Bitmap symbolBitmap;
    private float symbolSize = 16;

    public PinEditText(Context context) {
        super(context);
        symbolBitmap = loadSymbolBitmap(getContext());
        init(context, null);
    }

    public PinEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        symbolBitmap = loadSymbolBitmap(getContext());

        init(context, attrs);
    }

    public PinEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        symbolBitmap = loadSymbolBitmap(getContext());
        init(context, attrs);
    }

    private void init(final Context context, AttributeSet attrs) {
        float multi = context.getResources().getDisplayMetrics().density;
        strokeWidth = multi * strokeWidth;
        focusedStrokeWidth = multi * focusedStrokeWidth;
        strokePaint = new Paint(getPaint());
        strokePaint.setStrokeWidth(strokeWidth);


        // Resource id 0 clears the default EditText background, so only the lines drawn in onDraw
        // show.
        setBackgroundResource(0);

        spacing = multi * spacing;
        bottomOffset = multi * bottomOffset;

        if (attrs != null) {
            // Reads the attribute from the android namespace directly. TextView already applies
            // android:maxLength as an input limit, so only the slot count is set here.
            maxLength = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "maxLength", 4);
        }

        symbolSize = symbolSize * multi;

        // Uses the superclass setter because this class's override only logs. Returning false from
        // onCreateActionMode keeps the copy and paste selection menu from appearing.
        super.setCustomSelectionActionModeCallback(
            new ActionMode.Callback() {
                @Override
                public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
                    return false;
                }

                @Override
                public void onDestroyActionMode(ActionMode actionMode) {
                    if (LoggerHolder.logger == null) {
                        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                    }
                    LoggerHolder.logger.info(TAG, "onDestroyActionMode()");
                }
            }
        );

        // Also goes through super, because the overridden setOnClickListener only stores the
        // caller's listener. Each tap moves the cursor after the last character and then forwards
        // the click.
        super.setOnClickListener(
            new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    PinEditText.this.setSelection(getText().length());
                    if (clickListener != null) {
                        clickListener.onClick(v);
                    }
                }
            }
        );
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        this.clickListener = l;
    }

    @Override
    public void setCustomSelectionActionModeCallback(ActionMode.Callback actionModeCallback) {
        // The callback passed in is dropped, so the blocking callback installed in init stays in
        // place.
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.warn(TAG, "setCustomSelectionActionModeCallback() not supported.");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: a 300 px width with no padding, density 2 (spacing 48) and maxLength 4 gives
        // underlines of (300 - 48 * 3) / 4 = 39 px. With negative spacing each would be 300 / 7,
        // about 42.9 px.
        final int availableWidth = getWidth() - this.getPaddingRight() - this.getPaddingLeft();
        float rectWidth;
        if (spacing < 0) { // negative spacing: gaps as wide as the lines
            rectWidth = availableWidth / (maxLength * 2 - 1);
        } else {
            rectWidth = (availableWidth - spacing * (maxLength - 1)) / maxLength;
        }

        // startX is an int, so each += below truncates. In the example, lines start at 0, 87, 174
        // and 261, and the last one ends at 300.
        int startX = this.getPaddingLeft();
        int bottom = getHeight();
        int startY = bottom - this.getPaddingBottom();
        Editable text = getText();

        int textLength = text.toString().length();

        float[] textWidth = new float[textLength];
        getPaint().getTextWidths(getText(), 0, textLength, textWidth);

        Paint mPaint = getPaint();
        mPaint.setColor(getCurrentTextColor());
        mPaint.setTextAlign(android.graphics.Paint.Align.CENTER);

        for (int i = 0; i < maxLength; i++) {
            boolean isLastChar = i == textLength;
            int color = ContextCompat.getColor(getContext(), R.color.gel_neutral);
            if (this.isFocused()) {
                this.strokePaint.setStrokeWidth(focusedStrokeWidth);
                this.strokePaint.setColor(color);
                if (isLastChar) {
                    this.strokePaint.setColor(color);
                }
            } else {
                this.strokePaint.setStrokeWidth(strokeWidth);
                this.strokePaint.setColor(color);
            }
            canvas.drawLine(startX, startY, startX + rectWidth, startY, strokePaint);

            // A symbol goes in each slot whose index is below the text length. A 2-character PIN
            // therefore shows symbols in the first two slots only.
            if (getText().length() > i) {
                float middle = startX + rectWidth / 2;
                // Draw the symbol.
                canvas.drawBitmap(symbolBitmap, middle - (symbolSize / 2f), startY - bottomOffset - symbolSize, mPaint);
            }

            if (spacing < 0) {
                startX += rectWidth * 2;
            } else {
                startX += rectWidth + spacing;
            }
        }
    }

    /**
     * Renders the drawable into an ARGB_8888 bitmap at its intrinsic size. Bitmap.createBitmap
     * throws if that width or height is zero or negative.
     */
    private static Bitmap loadSymbolBitmap(Context context) {
        // Load the symbol as a Bitmap.
        Drawable drawable = ResourceDrawables.getDrawable(context, R.drawable.ic_pin_symbol);
        // Get the intrinsic size of the drawable.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
            Bitmap.Config.ARGB_8888);
        // Create a canvas with the original drawable's dimensions
        Canvas canvas = new Canvas(bitmap);
        // Render the bitmap with the new canvas
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    /**
     * Set max length of the PIN
     *
     * @param length an int, max PIN length
     */
    public void setMaxLength(int length) {
        // Sets both the slot count drawn by onDraw and a LengthFilter, and the filter replaces any
        // filters already set. invalidate redraws the slots at once.
        this.maxLength = length;
        this.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        invalidate();
    }
}
