/*
 * Groups the bitmaps and tile keys from one screenshot capture with its size, a random id and a
 * capture timestamp. Equality compares only the tile keys, element by element in order. Two
 * captures with the same tiles therefore count as equal even though their ids differ.
 */
package app.core;

import android.graphics.Bitmap;

import java.util.UUID;

class ScreenshotBundle {
    final int width;
    final int height;
    private int columns;
    final Bitmap[] bitmaps;
    final String[] tileKeys;
    final String id = UUID.randomUUID().toString();
    final EventAttributes capturedAt;

    ScreenshotBundle(Bitmap[] bitmaps, String[] tileKeys, int width, int height) {
        this.bitmaps = bitmaps;
        this.width = width;
        this.height = height;
        this.capturedAt = new EventAttributes();
        this.tileKeys = tileKeys;
        this.columns = 4;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o.getClass() != getClass()) {
            return false;
        }
        ScreenshotBundle that = (ScreenshotBundle) o;
        // A bundle with null keys is unequal to every bundle, itself included.
        if (this.tileKeys == null || that.tileKeys == null) {
            return false;
        }
        if (this.tileKeys.length != that.tileKeys.length) {
            return false;
        }
        int i = 0;
        while (i < this.tileKeys.length) {
            if (!this.tileKeys[i].equals(that.tileKeys[i])) {
                return false;
            }
            i++;
        }
        return true;
    }
}
