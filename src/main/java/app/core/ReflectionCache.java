package app.core;

import java.io.FileNotFoundException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Methods the app looks up by reflection on classes whose names it keeps encoded, cached by a fixed
 * key. The encoded names are not decoded here: resolveClass refuses every lookup as the asset those
 * classes open not being found, so a caller that reads a protected asset through one skips it as a
 * missing asset (logged).
 */
public final class ReflectionCache {

    public static final Map<Integer, Object> methods = new ConcurrentHashMap<>();

    private ReflectionCache() {
    }

    public static Object resolveClass(int offset, int length, char key) throws FileNotFoundException {
        throw new FileNotFoundException("encoded class name (" + offset + ", " + length + ") is not decoded");
    }
}
