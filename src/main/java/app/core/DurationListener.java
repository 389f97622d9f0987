package app.core;

import android.media.MediaPlayer;

public final class DurationListener implements MediaPlayer.OnPreparedListener {
    private ResultCallback3 callback;

    @Override
    public final void onPrepared(MediaPlayer mp) {
        // MediaPlayer reports the duration in milliseconds.
        this.callback.onSuccess(mp.getDuration());
    }

    public DurationListener(ResultCallback3 callback) {
        this.callback = callback;
    }
}
