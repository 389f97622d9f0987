/*
 * Moves a voice holder's progress bar to each integer value produced by a ValueAnimator it is
 * registered on.
 */
package app.core;

import android.animation.ValueAnimator;

public final class ViewProgressListener implements ValueAnimator.AnimatorUpdateListener {
    private VoiceMessageViewHolder holder;

    public ViewProgressListener(VoiceMessageViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        holder.progressBar.setProgress((Integer) valueAnimator.getAnimatedValue());
    }
}
