/*
 * Passes a prepared MediaPlayer's duration, in milliseconds, to the callback given to getDuration.
 */
package app.core;

import android.media.MediaPlayer;

public final class DurationListener implements MediaPlayer.OnPreparedListener {
    private MessagingCallback callback;

    @Override
    public final void onPrepared(MediaPlayer mp) {
        this.callback.onSuccess(mp.getDuration());
    }

    public DurationListener(MessagingCallback callback) {
        this.callback = callback;
    }
}
