/*
 * Socket request that stores a name given by the caller and returns it from getName, which
 * subclasses cannot override.
 */
package app.core;

public abstract class NamedRequest<DATA, REQUEST extends SocketRequest> extends SocketRequest<DATA, REQUEST> {
    private String name;

    public NamedRequest(String name) {
        this.name = name;
    }

    @Override // app.core.SocketRequest
    public final String getName() {
        return this.name;
    }
}
