package app.core;

/**
 * Asks for the emulator check (EmulatorChecker): known emulator builds, launcher packages and
 * files. DefaultTrustSource answers with an EmulatorResult.
 */
public final class RootCheck extends TrustCheck {
}
