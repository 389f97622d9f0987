package app.core;

/**
 * Common base of the policies whose work ends in, or needs, a logon (web banking launch, quick
 * balance, quick transfer, notifications); each reports its logon errors through LogonErrorHandler.
 */
public abstract class LogonErrorNotifier {
}
