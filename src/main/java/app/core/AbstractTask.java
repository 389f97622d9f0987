/*
 * Base for tasks run through execute(); createNoOpCallback returns a fresh CompletionCallback
 * whose onComplete and onError both do nothing.
 */
package app.core;

public abstract class AbstractTask {

    public abstract void execute();

    public CompletionCallback createNoOpCallback() {
        return new CompletionCallback() {
            @Override
            public void onComplete() {
                // NO-OP
            }

            @Override
            public void onError(Exception e) {
                // NO-OP
            }
        };
    }
}
