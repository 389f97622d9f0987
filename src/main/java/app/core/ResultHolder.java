package app.core;

/**
 * T is bounded by Status2; result stays null until assigned.
 */
public class ResultHolder<T extends Status2> {
    public T result;

    ResultHolder() {}
}
