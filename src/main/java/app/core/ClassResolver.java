package app.core;

import java.io.FileNotFoundException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Resolution of the classes the code names only in hidden form. Those names are not decoded here,
 * so resolve refuses, as the asset those classes open not being found; callers catch that failure
 * (the Adobe configuration update and the GeoJSON asset read are then skipped and logged).
 */
public final class ClassResolver {

    /** Methods already resolved, by the caller's key. */
    public static final Map<Integer, Object> methodCache = new ConcurrentHashMap<>();

    private ClassResolver() {
    }

    public static Object resolve(int length, int offset, char key) throws FileNotFoundException {
        throw new FileNotFoundException("hidden class reference (" + length + ", " + offset + ") is not resolved");
    }
}
