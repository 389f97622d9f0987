package app.core;

import com.dorrifen.banking.android.logon.model.SBGError;

public interface ErrorCallback3 {
    void onError(SBGError error);
}
