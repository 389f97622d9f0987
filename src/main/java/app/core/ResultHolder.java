package app.core;

/**
 * T is bounded by VerifyAppsStatus; result stays null until assigned.
 */
public class ResultHolder<T extends VerifyAppsStatus> {
    public T result;

    ResultHolder() {}
}
