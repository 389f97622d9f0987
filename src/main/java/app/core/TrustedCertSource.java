package app.core;

import android.content.pm.ApplicationInfo;

import com.dorrifen.banking.android.wbc.trust.TrustStatus;

import java.security.KeyStore;
import java.util.Collections;

/**
 * Answers the tamper check (TrustHolderMerger: a debuggable app has been rebuilt, so it is
 * untrusted) and the trusted-certificate check (TrustEntryMerger: CA certificates the user added
 * to the device's store make it untrusted; an unreadable store leaves it unknown).
 */
public final class TrustedCertSource implements TrustSource {

    @Override
    public boolean accepts(Merger request) {
        return request instanceof TrustHolderMerger || request instanceof TrustEntryMerger;
    }

    @Override
    public TrustedItem handle(Merger request) {
        if (request instanceof TrustHolderMerger) {
            TrustHolder holder = new TrustHolder();
            boolean debuggable = (BaseApplication.getInstance().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            holder.status = debuggable ? TrustStatus.UNTRUSTED : TrustStatus.TRUSTED;
            return holder;
        }
        TrustEntry entry = new TrustEntry();
        try {
            KeyStore caStore = KeyStore.getInstance("AndroidCAStore");
            caStore.load(null, null);
            boolean userCertificates = false;
            for (String alias : Collections.list(caStore.aliases())) {
                userCertificates |= alias.startsWith("user:");
            }
            entry.status = userCertificates ? TrustStatus.UNTRUSTED : TrustStatus.TRUSTED;
        } catch (Exception e) {
            entry.status = TrustStatus.UNKNOWN;
        }
        return entry;
    }
}
