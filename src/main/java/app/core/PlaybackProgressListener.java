/*
 * Moves the voice progress bar of the holder reached through a VoicePlaybackListener to each
 * animated integer the playback animator produces.
 */
package app.core;

import android.animation.ValueAnimator;

public final class PlaybackProgressListener implements ValueAnimator.AnimatorUpdateListener {
    private VoicePlaybackListener listener;

    public PlaybackProgressListener(VoicePlaybackListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        listener.holder.progressBar.setProgress((Integer) valueAnimator.getAnimatedValue());
    }
}
