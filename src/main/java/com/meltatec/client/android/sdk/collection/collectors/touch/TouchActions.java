/*
 * Classifies Android touch input into a fixed set of action kinds; callers use the shared
 * Companion instance, whose getAction reads a MotionEvent's masked action code.
 */
package com.meltatec.client.android.sdk.collection.collectors.touch;

import android.view.MotionEvent;

import kotlin.jvm.internal.DefaultConstructorMarker;
import app.core.DebugLog;

public enum TouchActions {
    TOUCH_START, TOUCH_MOVE, TOUCH_END, TOUCH_CANCEL, POINTER_DOWN,
    POINTER_UP, UNSUPPORTED;

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }

        public final TouchActions getAction(MotionEvent motionEvent) {
            DebugLog.checkNotNullParameter(motionEvent, "");
            // getActionMasked drops the pointer-index bits, so a second finger going down still
            // reads as 5.
            switch (motionEvent.getActionMasked()) {
                case 0:
                    return TOUCH_START;
                case 1:
                    return TOUCH_END;
                case 2:
                    return TOUCH_MOVE;
                case 3:
                    return TOUCH_CANCEL;
                // Code 4 (ACTION_OUTSIDE) shares the default branch, so it and any other code,
                // such as hover codes, yield UNSUPPORTED.
                case 4:
                default:
                    return UNSUPPORTED;
                case 5:
                    return POINTER_DOWN;
                case 6:
                    return POINTER_UP;
            }
        }
    }
}
