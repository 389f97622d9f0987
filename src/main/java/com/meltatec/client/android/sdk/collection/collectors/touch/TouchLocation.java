/*
 * A mutable pixel position. Its x and y can be changed in place after the object is built.
 */
package com.meltatec.client.android.sdk.collection.collectors.touch;

/** Where on the screen a touch landed, in pixels. */
public final class TouchLocation {

    private int x;
    private int y;

    public TouchLocation(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public final int getX() {
        return x;
    }

    public final void setX(int x) {
        this.x = x;
    }

    public final int getY() {
        return y;
    }

    public final void setY(int y) {
        this.y = y;
    }
}
