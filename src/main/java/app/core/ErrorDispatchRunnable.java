package app.core;

import com.dorrifen.banking.android.logon.model.SBGError;

public final class ErrorDispatchRunnable implements Runnable {

    private ErrorCallback3 callback;

    private SBGError error;

    public ErrorDispatchRunnable(ErrorCallback3 callback, SBGError error) {
        this.callback = callback;
        this.error = error;
    }

    @Override
    public void run() {
        if (callback != null) {
            callback.onError(error);
        }
    }

}
