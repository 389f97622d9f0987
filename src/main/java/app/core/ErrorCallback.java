package app.core;

import com.dorrifen.banking.android.logon.model.SBGError;

/**
 * Receives an error of the flow a screen runs.
 */
public interface ErrorCallback {
    void handleError(SBGError error);
}
