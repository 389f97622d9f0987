package app.core;

/**
 * A value produced once by the body handed to {@link #create}: each subscriber runs the body and
 * is told of its value or its error.
 */
public final class Promise<T> {

    /** Produces the value, reporting it (or the failure) to the emitter. */
    public interface Body<T> {
        void run(Emitter<T> emitter);
    }

    private final Body<T> body;

    private Promise(Body<T> body) {
        this.body = body;
    }

    public static <T> Promise<T> create(Body<T> body) {
        return new Promise<T>(body);
    }

    public void subscribe(Emitter<T> emitter) {
        body.run(emitter);
    }
}
