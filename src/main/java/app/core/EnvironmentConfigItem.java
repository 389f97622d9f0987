/*
 * Bottom-sheet row for one environment config. Binding resolves the index through
 * EnvironmentConfig.fromIndex and reports the index, its config file and whether it is CUSTOM to
 * the sink.
 */
package app.core;

import android.view.View;

import androidx.annotation.NonNull;

import com.dorrifen.banking.android.commons.ui.bottomsheet.BaseAdapterItem;

import org.qualaro.bank.config.EnvironmentConfig;

public final class EnvironmentConfigItem extends BaseAdapterItem {
    
    private final int envIndex;
    private final AemEventSink listener;
    
    public EnvironmentConfigItem(final String text, final int index, final AemEventSink listener) {
        super(text, null);
        envIndex = index;
        this.listener = listener;
    }
    
    @Override
    public final void bindView(@NonNull View view) {
    
        // The lookup runs on each bind, before the null check on the sink, so it happens even when
        // no sink is set.
        final EnvironmentConfig environment = EnvironmentConfig.fromIndex(envIndex);
        
        if (listener != null) {
            // The last argument is true only for the CUSTOM entry.
            listener.onEnvironmentSelected(envIndex, environment.getConfigFile(),
                                 EnvironmentConfig.CUSTOM == environment);
        }
    }
}
