package app.core;

/**
 * Marker interface for the proxies that reach the bank's services; the ServiceLocator registers
 * them by their interface.
 */
public interface ServiceProxy extends RequestModel {
}
