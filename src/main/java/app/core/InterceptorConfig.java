package app.core;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;

/**
 * The messaging profile the SDK is initialized with: the HTTP interceptors its requests go through.
 */
public final class InterceptorConfig {
    public List<Interceptor> interceptors = new ArrayList<>();
}
