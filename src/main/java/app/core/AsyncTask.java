package app.core;

/**
 * A background job written as call(): what it returns is the request's result.
 */
public interface AsyncTask<T> extends AsyncRequest.BackgroundJob<T> {
    T call();

    @Override
    default T execute() {
        return call();
    }
}
