/*
 * Supplies a payload object on request.
 */
package app.core;

public interface PayloadProvider {

    Object getPayload();
}
