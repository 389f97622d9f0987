package app.core;

public interface KeyHandle<I> {

    I getValue();

    String getAlias();

    String getDescription();
}
