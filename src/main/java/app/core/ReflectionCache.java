package app.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Methods the app looks up by reflection on classes whose names it keeps encoded, cached by a fixed
 * key. The encoded names are not decoded here: resolveClass refuses every lookup, so a caller that
 * reads a protected asset through such a class fails as it does when that class is absent.
 */
public final class ReflectionCache {

    public static final Map<Integer, Object> methods = new ConcurrentHashMap<>();

    private ReflectionCache() {
    }

    public static Object resolveClass(int offset, int length, char key) throws ClassNotFoundException {
        throw new ClassNotFoundException("encoded class name (" + offset + ", " + length + ") is not decoded");
    }
}
