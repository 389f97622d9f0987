package app.core;

/**
 * Declares no methods: marks the services whose request URLs ServiceUriResolver builds (push
 * notifications, token), and the Connect region feed service.
 */
public interface Marker6 {

    // marker interface
}
