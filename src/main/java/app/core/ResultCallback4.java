/*
 * Two-outcome callback: onSuccess with no data, or onError with the exception.
 */
package app.core;

public interface ResultCallback4
{
    void onSuccess();

    void onError(Exception ex);
}
