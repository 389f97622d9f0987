package app.core;

/**
 * Result pair where both success and failure arrive as plain strings.
 */
public interface StringResultListener
{
    void onFailure(String exception);
    void onSuccess(String successString);
}
