package app.core;

/**
 * One step of a brand's session start (InitAmsSessionCommand runs them in order): execute runs
 * perform, which reports to the listener set before it.
 */
public abstract class BrandTask {
    /** The brand the session is for (what InitAmsSessionCommand calls its session token). */
    protected String brandId;
    protected QueryListener taskListener;

    public final void setSessionToken(String brandId) {
        this.brandId = brandId;
    }

    public final void setListener(QueryListener listener) {
        this.taskListener = listener;
    }

    public final void execute() {
        perform();
    }

    public abstract void perform();
}
