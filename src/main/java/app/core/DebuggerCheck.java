package app.core;

/**
 * Asks whether a debugger is attached or waiting; DefaultTrustSource answers with a
 * DebuggerResult.
 */
public final class DebuggerCheck extends TrustCheck {
}
