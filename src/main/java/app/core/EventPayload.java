package app.core;

public interface EventPayload {
    // Marker interface
}
