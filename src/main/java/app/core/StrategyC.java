package app.core;

/**
 * BaseEvent subtype with no state or behaviour of its own.
 */
public final class StrategyC extends BaseEvent {
}
