package app.core;

public abstract class NamedRequest<DATA, REQUEST extends AsyncRequest2> extends AsyncRequest2<DATA, REQUEST> {
    private String name;

    /**
     * The name is fixed at construction and returned unchanged by getName.
     */
    public NamedRequest(String name) {
        this.name = name;
    }

    @Override // app.core.AsyncRequest2
    public final String getName() {
        return this.name;
    }
}
