// Stand-in for Google's SafetyNet attestation client (play-services-safetynet), which Maven Central
// does not serve and whose attestation service Google has turned down: only the members the app calls,
// under the names the app uses. Its requests answer as the turned-down service does, with a failure.
package app.core;

import android.content.Context;

/** The device's SafetyNet client; getApiClient hands the connection RequestSigner signs over. */
final class AttestationClient {
    private final Context context;

    AttestationClient(Context context) {
        this.context = context;
    }

    AttestationClient getApiClient() {
        return this;
    }
}
