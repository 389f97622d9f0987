package app.core;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evdedex.api.response.types.TTRType;
import com.evdedex.infra.Infra;

/**
 * A conversation's time-to-response: how long the consumer can expect to wait for an agent
 * (effectiveTtr, ms, from the conversation's TTR type), shown by a broadcast to the conversation
 * screen once the display delay has passed after the consumer wrote, unless the brand is off hours
 * (TILL_WHEN_OFF_HOURS still ahead) or TTR is suppressed.
 */
public final class TtrManager {
    /** Consumers for whom no TTR is shown (the conversation screen shows its own notice). */
    private static final java.util.Set<String> suppressed = new java.util.HashSet<>();
    private static boolean globallySuppressed;

    public TTRType ttrState = TTRType.NORMAL;
    /** The end of the brand's current off hours (ms), -1 when none is known. */
    public long workingHours = -1L;
    public long effectiveTtr;
    public ShowTtrTask showTtrTask;

    public static boolean isSuppressedFor(String consumerId) {
        return suppressed.contains(consumerId);
    }

    public static boolean isGloballySuppressed() {
        return globallySuppressed;
    }

    /** Off hours while the stored or given end of the brand's off hours is still ahead. */
    public final boolean isOffHours(String brandId, long tillWhen) {
        long end = PreferenceStore.getLong("TILL_WHEN_OFF_HOURS", brandId, tillWhen);
        return end > System.currentTimeMillis();
    }

    /** Keeps the end of the brand's off hours (-1 when none is stored). */
    public final void updateTillWhen(String brandId, long tillWhen) {
        this.workingHours = tillWhen;
    }

    /** The expected wait of the conversation's TTR type: an hour, a quarter of it when urgent. */
    public final long calculateEffectiveTtr() {
        long hour = 60L * 60L * 1000L;
        return ttrState == TTRType.URGENT ? hour / 4L : hour;
    }

    /** How long after the consumer's message the TTR is shown. */
    public final long getDisplayDelay() {
        return 10L * 1000L;
    }

    /** Tells the conversation screen the TTR to show (BROADCAST_UPDATE_CONVERSATION_TTR). */
    public final class ShowTtrTask implements Runnable {
        private final long ttr;
        private final TTRType type;
        private final String consumerId;

        public ShowTtrTask(long ttr, TTRType type, String consumerId) {
            this.ttr = ttr;
            this.type = type;
            this.consumerId = consumerId;
        }

        @Override
        public final void run() {
            Intent intent = new Intent("BROADCAST_UPDATE_CONVERSATION_TTR");
            intent.putExtra("DELAY_TILL_WHEN", System.currentTimeMillis() + ttr);
            intent.putExtra("TTR_TYPE", type.name());
            intent.putExtra("TARGET_ID", consumerId);
            LocalBroadcastManager.getInstance(Infra.instance.getApplicationContext()).sendBroadcast(intent);
        }
    }
}
