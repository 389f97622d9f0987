package app.core;

import android.widget.Toast;

import com.evdedex.infra.Infra;

import org.bom.bank.R;

/** Tells the user, on the main thread, that a file could not be fetched. */
public final class DownloadFailedRunnable implements Runnable {

    @Override
    public final void run() {
        Toast.makeText(Infra.instance.getApplicationContext(), R.string.lp_failed_download_toast_message, Toast.LENGTH_LONG).show();
    }
}
