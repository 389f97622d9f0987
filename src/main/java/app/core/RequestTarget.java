/*
 * Holds the settings of one image load and a weak handle to its target. Subclasses deliver the
 * outcome through complete or error.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.evdedex.infra.utils.picasso.Picasso;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

public abstract class RequestTarget<T> {
    public final int memoryPolicy;
    public final Picasso picasso;
    public final Request request;
    public final WeakReference<T> targetReference;
    public final String key;
    final int errorResId;
    final boolean noFade;
    final int networkPolicy;
    final Drawable errorDrawable;
    final Object tag;
    public boolean cancelled;
    public boolean retryable;

    RequestTarget(Picasso picasso, T t, Request request, int memoryPolicy, int networkPolicy, int errorResId,
                  Drawable errorDrawable, String key, Object tag, boolean noFade) {
        this.picasso = picasso;
        this.request = request;
        // The target is held weakly, so a pending load does not keep it alive. TargetReference
        // points back to this action, so whoever polls the queue can find the action after the
        // target is collected. A null target gives a null reference.
        this.targetReference = t == null ? null : new TargetReference<T>(this, t, picasso.g);
        this.memoryPolicy = memoryPolicy;
        this.networkPolicy = networkPolicy;
        this.noFade = noFade;
        this.errorResId = errorResId;
        this.errorDrawable = errorDrawable;
        this.key = key;
        // Without a tag, the action is its own tag.
        this.tag = tag != null ? tag : this;
    }

    public abstract void error();

    public abstract void complete(Bitmap bitmap, Picasso.LoadedFrom loadedFrom);

    public void cancel() {
        // Only sets the flag, so the code running the load must check cancelled.
        cancelled = true;
    }

    public static final class TargetReference<M> extends WeakReference<M> {
        public final RequestTarget action;

        /**
         * The queue goes to WeakReference, which enqueues this reference once the referent is
         * cleared.
         */
        TargetReference(RequestTarget action, M m, ReferenceQueue<? super M> referenceQueue) {
            super(m, referenceQueue);
            this.action = action;
        }
    }
}
