/*
 * Runs on a pool thread and starts the command's next setup task: it removes the head of the task
 * list, gives it the session token and a new InitAmsSessionListener, and executes it.
 */
package app.core;

public final class InitSessionRunnable implements Runnable {

    // ********    Members    ******** //

    private InitAmsSessionCommand command;

    // ********    C'tor & Initialization    ******** //

    public InitSessionRunnable(InitAmsSessionCommand command) {
        this.command = command;
    }

    // ********    Implementation    ******** //

    @Override
    public final void run() {
        // removeFirst throws NoSuchElementException on an empty list; execute posts this runnable
        // only after finding the list non-empty.
        BrandTask task = command.tasks.removeFirst();
        task.setSessionToken(command.sessionToken);
        task.setListener(new InitAmsSessionListener(command));
        task.execute();
    }

}
