/*
 * Callbacks for a check run: start, results, progress updates, warnings, errors and completion.
 */
package app.core;

interface ResultCallback {
    void onStart();

    void onResult(Boolean[] resultSet);

    void onError(String errorMessage);

    void onComplete();

    void onWarning(String warningMessage);

    void onUpdate(Boolean[] progress);
}
