package app.core;

/**
 * The other session model SessionManager.getActiveSession accepts besides ReportingErrorModel.
 * Nothing in this app creates a session of this type, so only ReportingErrorModel sessions are
 * returned there.
 */
public final class OtherSessionModel {

    private OtherSessionModel() {
    }
}
