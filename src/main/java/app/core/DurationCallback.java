/*
 * Receives the asynchronous result of measuring a voice file's length and writes it into the
 * holder's duration label. On success the milliseconds value is formatted by
 * TimeUtils.formatDuration.
 */
package app.core;

import android.view.View;

final class DurationCallback implements MessagingCallback<Integer, Exception> {
    private VoiceMessageViewHolder holder;

    DurationCallback(VoiceMessageViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess(Integer result) {
        String logMessage = "onSuccess: set the duration string from milliseconds: " + result;
        MessagingLog.d("AmsConsumerVoiceViewHolder", logMessage, null);
        holder.durationText.setVisibility(View.VISIBLE);
        holder.durationText.setText(TimeUtils.formatDuration(result));
    }

    @Override
    public void onFailure(Exception error) {
        String logMessage = "onError: error getting the voice file duration. Set 00:00";
        MessagingLog.e("AmsConsumerVoiceViewHolder", logMessage, error);
        // The failure path does not touch visibility. A label that bindVoiceFile made invisible
        // stays invisible and only gets the fallback text.
        holder.durationText.setText("00:00");
    }
}
