package app.core;

/**
 * The status mapping handlers use when they are given no other.
 */
public final class DefaultStatusMapper implements StatusMapper {
}
