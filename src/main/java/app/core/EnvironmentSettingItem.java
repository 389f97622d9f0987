/*
 * Bottom-sheet row for an environment setting. Binding maps envIndex to an EnvironmentSetting.Env
 * by ordinal and reports its name, whether it is CUSTOM, and the consumer type to the sink.
 */
package app.core;

import android.view.View;

import androidx.annotation.NonNull;

import com.dorrifen.banking.android.commons.ui.bottomsheet.BaseAdapterItem;

import org.telratro.morello.util.EnvironmentSetting;
import org.qualaro.bank.dev.AEMConsumerType;

public final class EnvironmentSettingItem extends BaseAdapterItem {
    
    
    @NonNull
    private final AEMConsumerType consumerType;
    private final int envIndex;
    private final AemEventSink listener;
    
    public EnvironmentSettingItem(final String text, final int envIndex, @NonNull final AEMConsumerType consumerType, final AemEventSink listener) {
        super(text, null);
        this.envIndex = envIndex;
        this.consumerType = consumerType;
        this.listener = listener;
    }
    
    
    @Override
    public final void bindView(@NonNull final View view) {
    
        // envIndex is an ordinal: 0 is the first declared constant. Any value outside 0 to
        // values().length - 1 throws ArrayIndexOutOfBoundsException.
        final EnvironmentSetting.Env environment = EnvironmentSetting.Env.values()[envIndex];
        
        if (listener != null) {
            // With a null sink the lookup still runs, so a bad index still throws.
            listener.onConsumerEnvironmentSelected(environment.name(), EnvironmentSetting.Env.CUSTOM == environment,
                    consumerType);
        }
    }
}
