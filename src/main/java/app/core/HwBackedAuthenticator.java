/*
 * Passes hardware-backed fingerprint logons straight to the base Compass logon, without a
 * credential fetch of its own.
 */
package app.core;

import com.dorrifen.banking.session.base.SessionException;

public final class HwBackedAuthenticator extends CompassAuthenticator {

    private final String name = "HWBackedFingerprintAuthenticator";

    @Override
    public final void handleWithOptions(Session session, RequestOptions request) throws SessionException {
        // The casts throw ClassCastException for other session or request types.
        ReportingErrorModel errorModel = (ReportingErrorModel) session;
        AuthOperation operation = (AuthOperation) request;
        // Operations of any other type are dropped with neither a logon nor an error.
        if (operation instanceof HwBackedOperation) {
            super.sendLogonRequest(errorModel, operation);
        }
    }

    @Override
    public final void sendLogonRequest(ReportingErrorModel session, AuthOperation request) throws SessionException {
        if (request instanceof HwBackedOperation) {
            super.sendLogonRequest(session, request);
        }
    }
}
