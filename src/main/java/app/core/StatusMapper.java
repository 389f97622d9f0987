package app.core;

/**
 * Maps the statuses of a service's replies for the handler that holds it.
 */
public interface StatusMapper {
}
