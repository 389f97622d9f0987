/*
 * Masks the parts of a message matched by a configured regex, in one of two modes set up once in
 * the constructor. Each mode's on/off flag and regex come from shared preferences with bundled
 * resources as defaults, and its mask character from resources. validate tries real-time masking
 * first and falls back to client-only. Real-time puts the masked text in both dbMessage and
 * serverMessage, while client-only masks only dbMessage and keeps the original in serverMessage.
 * With no match the message comes back unmasked.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;

import com.evdedex.infra.Infra;

import org.bom.bank.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public final class MessageMasker {

    // region consts

    private static final String TAG = "MessageValidator";

    // endregion

    // region members

    // real time masking
    private final boolean realTimeEnabled;
    private final String realTimeMaskType;
    private final String realTimeMaskChar;
    private Pattern realTimePattern = null;

    //client only masking
    private boolean clientOnlyEnabled;
    private final String clientOnlyMaskType;
    private final String clientOnlyMaskChar;
    private Pattern clientOnlyPattern = null;

    // endregion

    // region Public Methods

    public MessageMasker(boolean messagesFromBot, String realTimeMaskType, String clientOnlyMaskType) {
        Context context = Infra.instance.getApplicationContext();
        boolean def = context.getResources().getBoolean(R.bool.enable_client_only_masking);
        // The preference key is the resource id written as a decimal string; the bundled boolean
        // is used when the preference is absent.
        clientOnlyEnabled = context.getSharedPreferences("lp_runtime_config", Context.MODE_PRIVATE).getBoolean(String.valueOf(R.bool.enable_client_only_masking), def);

        context = Infra.instance.getApplicationContext();
        def = context.getResources().getBoolean(R.bool.enable_real_time_masking);
        realTimeEnabled = context.getSharedPreferences("lp_runtime_config", Context.MODE_PRIVATE).getBoolean(String.valueOf(R.bool.enable_real_time_masking), def);

        // Bot messages never get client-only masking; real-time masking still applies to them.
        if (messagesFromBot) {
            clientOnlyEnabled = false;
        }

        context = Infra.instance.getApplicationContext();
        String regex = context.getResources().getString(R.string.client_only_masking_regex);
        String res = context.getSharedPreferences("lp_runtime_config", Context.MODE_PRIVATE).getString(String.valueOf(R.string.client_only_masking_regex), regex);
        // An empty or invalid regex leaves the pattern null, which turns client-only masking off
        // even when its flag is on.
        if (!TextUtils.isEmpty(res)) {
            try {
                this.clientOnlyPattern = Pattern.compile(res);
            } catch (PatternSyntaxException e) {
                MessagingLog.warn(TAG, "Client only masking regex is invalid. aborting.", e);
                clientOnlyPattern = null;
            }
        }

        context = Infra.instance.getApplicationContext();
        regex = context.getResources().getString(R.string.real_time_masking_regex);
        res = context.getSharedPreferences("lp_runtime_config", Context.MODE_PRIVATE).getString(String.valueOf(R.string.real_time_masking_regex), regex);
        // Same rule for real time: no usable regex, no real-time masking.
        if (!TextUtils.isEmpty(res)) {
            try {
                this.realTimePattern = Pattern.compile(res);
            } catch (PatternSyntaxException e) {
                MessagingLog.warn(TAG, "Real time masking regex is invalid. aborting.", e);
                realTimePattern = null;
            }
        }

        context = Infra.instance.getApplicationContext();
        // Mask characters come only from resources, with no preference override.
        this.clientOnlyMaskChar = context.getString(R.string.client_only_mask_character);

        context = Infra.instance.getApplicationContext();
        this.realTimeMaskChar = context.getString(R.string.real_time_mask_character);

        this.realTimeMaskType = realTimeMaskType;
        this.clientOnlyMaskType = clientOnlyMaskType;
    }

    /**
     * Returns a MaskedMessage in every case. Masking needs the caller's flag and at least one
     * enabled mode, and a real-time match means client-only is not tried. Without a match the
     * result holds the message twice, with masked false and mask type null.
     */
    public final MaskedMessage validate(String message, boolean isDataMaskingEnable) {
        MaskedMessage maskedMessage;
        if ((clientOnlyEnabled || realTimeEnabled) && isDataMaskingEnable) {
            maskedMessage = maskRealTime(message);
            if (maskedMessage == null) {
                maskedMessage = maskClientOnly(message);
            }
            if (maskedMessage != null) {
                return maskedMessage;
            }
        }
        return new MaskedMessage(message, message, false, null);
    }

    private MaskedMessage maskClientOnly(String message) {
        if (this.clientOnlyEnabled && clientOnlyPattern != null && clientOnlyMaskChar != null) {
            Matcher matcher = clientOnlyPattern.matcher(message);
            // The replacement is sized from the first match only and reused by replaceAll, which
            // rescans from the start, for every match. Example: pattern \d+ with mask character *
            // on "pin 1234 code 56": the first match has four characters, so the result is "pin
            // **** code ****".
            if (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();

                //creating mask replacement
                StringBuilder replacement = new StringBuilder();
                for (int i = start; i < end; i++) {
                    replacement.append(this.clientOnlyMaskChar);
                }

                String maskedMessage =
                        matcher.replaceAll(replacement.toString());
                // Client-only: the masked text goes in dbMessage and the original in
                // serverMessage.
                MaskedMessage res = new MaskedMessage(maskedMessage, message, true, this.clientOnlyMaskType);

                return res;
            }
        }

        return null;
    }

    private MaskedMessage maskRealTime(String message) {
        if (this.realTimeEnabled && realTimePattern != null && realTimeMaskChar != null) {
            Matcher matcher = realTimePattern.matcher(message);
            if (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();

                //creating mask replacement
                StringBuilder replacement = new StringBuilder();
                for (int i = start; i < end; i++) {
                    replacement.append(this.realTimeMaskChar);
                }

                String maskedMessage =
                        matcher.replaceAll(replacement.toString());
                // Real-time: serverMessage is masked too.
                MaskedMessage res = new MaskedMessage(maskedMessage, maskedMessage, true, this.realTimeMaskType);
                return res;
            }
        }

        return null;
    }

    // endregion
}
