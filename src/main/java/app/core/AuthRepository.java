package app.core;

/**
 * Where a ConsumerManager gets its consumer authenticated.
 */
public interface AuthRepository {
}
