package app.core;

/**
 * BaseEvent subtype with no state or behaviour of its own.
 */
public final class StrategyF extends BaseEvent {
}
