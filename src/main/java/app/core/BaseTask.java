package app.core;

/**
 * A file transfer of the messaging SDK: the row of the message whose file it carries.
 */
public abstract class BaseTask {
    public long messageRowId = -1L;
}
