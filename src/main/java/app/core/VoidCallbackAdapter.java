/*
 * Async callback that ignores its result and calls complete() on the SendTask it was built with.
 */
package app.core;

public final class VoidCallbackAdapter implements AsyncRequest.AsyncCallback {

    // ********    Members    ******** //

    private SendTask task;

    // ********    C'tor & Initialization    ******** //

    public VoidCallbackAdapter(SendTask task) {
        this.task = task;
    }

    // ********    Implementation    ******** //

    @Override
    public final void onResult(Object result) {
        SendTask task = this.task;
        task.complete();
    }

}
