/*
 * Abstract base type for event payloads; it declares no members of its own.
 */
package app.core;

public abstract class BaseEvent implements EventPayload {

}
