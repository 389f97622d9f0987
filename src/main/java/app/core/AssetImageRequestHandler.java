/*
 * Serves image requests whose URI points into the app's bundled assets. canHandle accepts file
 * URIs whose first path segment is android_asset. load takes the rest of the URI as an asset path
 * and opens it through a static method found by reflection, which takes the AssetManager and that
 * path. It then wraps the stream with JsonReader2.open into a Result marked as loaded from disk.
 * The AssetManager is fetched from the context once and reused by later loads.
 */
package app.core;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.net.Uri;
import android.widget.ExpandableListView;

import com.evdedex.infra.utils.picasso.Picasso;

import java.io.InputStream;
import java.lang.reflect.Method;

public final class AssetImageRequestHandler extends RequestHandler {
    private final Context context;
    /**
     * Filled on the first load under assetLock and reused afterwards.
     */
    private AssetManager assetManager;
    private final Object assetLock = new Object();

    public AssetImageRequestHandler(Context context) {
        this.context = context;
    }

    @Override
    public final boolean canHandle(Request request) {
        Uri uri = request.uri;
        return "file".equals(uri.getScheme()) && !uri.getPathSegments().isEmpty() && "android_asset".equals(uri.getPathSegments().get(0));
    }

    @Override
    public final Result load(Request request, int i) {
        try {
            InputStream inputStream;
            Context context2 = context;
            if (assetManager == null) {
                synchronized (assetLock) {
                    if (assetManager == null) {
                        assetManager = context2.getAssets();
                    }
                }
            }
            // Strip the "file:///android_asset/" prefix
            String substring = request.uri.toString().substring(22);
            AssetManager assetManager2 = assetManager;
            // The asset is opened through a method that is resolved by reflection and cached
            try {
                // The argument order, asset manager then path, must match the parameter types
                // given to getMethod below.
                Object[] objArr = new Object[2];
                objArr[1] = substring;
                objArr[0] = assetManager2;
                // The Method is stored in ReflectionCache.cache, so the class and method lookup
                // runs only when no entry exists yet.
                Object cachedMethod = ReflectionCache.cache.get(1074771417);
                if (cachedMethod == null) {
                    Class resolvedClass = (Class) ReflectionCache.resolveClass(Color.argb(0, 0, 0, 0) + 5, 0 + Color.rgb(0, 0, 0) + 16777216, (char) (ExpandableListView.getPackedPositionGroup(0L) + 45559));
                    Method method = resolvedClass.getMethod("e", new Class[]{AssetManager.class, String.class});
                    ReflectionCache.cache.put(1074771417, method);
                    cachedMethod = method;
                }
                // Invoked with a null receiver, so the looked-up method must be static.
                inputStream = (InputStream) ((Method) cachedMethod).invoke(null, objArr);
            } catch (Throwable th) {
                // Reflection wraps failures, typically in InvocationTargetException. Rethrowing
                // the cause lets callers see the underlying error, such as an IOException from
                // opening the asset.
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw th;
            }
            JsonDocument source = JsonReader2.open(inputStream);
            return new Result(source, Picasso.LoadedFrom.DISK);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Rethrows any throwable unchanged, checked ones included. The cast to T is unchecked and
     * erased, and the RuntimeException return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
