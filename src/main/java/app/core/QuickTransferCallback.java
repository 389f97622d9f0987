/*
 * Callback for a quick transfer result: success, or a response carrying a warn-override code, plus
 * the error methods inherited from CompassErrorCallback.
 */
package app.core;

import com.dorrifen.banking.sbg.quicktransfer.model.QuickTransferResponse;

public interface QuickTransferCallback extends CompassErrorCallback {
    void onSuccess(QuickTransferResponse res);

    void onWarnOverride(QuickTransferResponse res);
}
