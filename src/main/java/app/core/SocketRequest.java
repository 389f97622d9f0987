package app.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A request sent over a brand's messaging socket: getName() is the socket it goes over, toJson()
 * the frame sent (its id is requestId), createResponseHandler() what handles the answer; the
 * callbacks hear of the answer after it, or of the request's loss.
 * RequestDispatcher sends it.
 */
public abstract class SocketRequest<DATA, REQUEST extends SocketRequest> {
    private static final AtomicLong NEXT_ID = new AtomicLong(1L);

    public final long requestId = NEXT_ID.getAndIncrement();

    public final List<ResponseCallback> callbacks = new CopyOnWriteArrayList<>();

    public abstract String getName();

    public abstract String getRequestName();

    public abstract String toJson();

    public abstract ResponseHandler<DATA, REQUEST> createResponseHandler();
}
