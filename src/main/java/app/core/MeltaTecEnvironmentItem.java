/*
 * Bottom-sheet row whose bind maps envIndex to a MeltaTecEnv and reports it to the sink. Unlike
 * the other environment rows, it passes neither a config file nor a consumer type.
 */
package app.core;

import android.view.View;

import androidx.annotation.NonNull;

import com.dorrifen.banking.android.commons.ui.bottomsheet.BaseAdapterItem;

import org.telratro.morello.util.MeltaTecEnvironmentSetting;

public final class MeltaTecEnvironmentItem extends BaseAdapterItem {
    
    
    private final int envIndex;
    private final AemEventSink listener;
    
    public MeltaTecEnvironmentItem(final String text, final int envIndex, final AemEventSink listener) {
        super(text, null);
        this.envIndex = envIndex;
        this.listener = listener;
    }
    
    
    @Override
    public final void bindView(@NonNull final View view) {
    
        // envIndex must be a valid MeltaTecEnv ordinal, or binding throws. It reports the name and
        // whether the environment is CUSTOM.
        final MeltaTecEnvironmentSetting.MeltaTecEnv environment = MeltaTecEnvironmentSetting.MeltaTecEnv.values()[envIndex];
        
        // With a null sink the lookup still runs, so an invalid index throws even when nothing
        // would be reported.
        if (listener != null) {
            listener.onMeltaTecEnvironmentSelected(environment.name(), MeltaTecEnvironmentSetting.MeltaTecEnv.CUSTOM == environment);
        }
    }
}
