/*
 * A bottom-sheet row that picks a backend environment. On bind it maps its index onto the
 * environment enum and reports that environment's endpoint to the listener, along with whether it
 * is the CUSTOM entry.
 */
package app.core;

import android.view.View;

import com.dorrifen.banking.android.commons.ui.bottomsheet.BaseAdapterItem;

import org.telratro.morello.util.CaasperEnvironmentSetting;

public final class EnvironmentItem extends BaseAdapterItem {

    private final int index;
    private final AemEventSink listener;

    public EnvironmentItem(String title, int index, AemEventSink listener) {
        super(title, null);
        this.index = index;
        this.listener = listener;
    }

    @Override
    public void bindView(View view) {
        DebugLog.checkNotNullParameter(view, "");
        // The index is used as an ordinal into values(), so an index outside the enum's range
        // throws here.
        CaasperEnvironmentSetting.CaasperEnv environment = CaasperEnvironmentSetting.CaasperEnv.values()[index];

        AemEventSink emitter = this.listener;
        if (emitter != null) {
            emitter.onCaasperEnvironmentSelected(environment.getEndpoint(),
                    CaasperEnvironmentSetting.CaasperEnv.CUSTOM == environment);
        }
    }
}
