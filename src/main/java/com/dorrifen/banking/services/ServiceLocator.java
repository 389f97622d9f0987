/*
 * A single enum constant holds a process-wide registry mapping a Class key to one shared instance.
 * The register overloads store components under their key, and lookup fetches them and casts each
 * entry to the key type; deregister and clear remove entries. lookup with a boolean can return a
 * fresh object of the registered instance's runtime class. lookup with a default registers that
 * default only when nothing is stored yet. The executor accessors keep no state here and forward
 * to Concurrency.INSTANCE.
 */
package com.dorrifen.banking.services;

import com.dorrifen.banking.commons.concurrent.Concurrency;
import com.dorrifen.banking.services.repository.Repository;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

import app.core.ServiceHandle;
import app.core.ServiceProxy;

public enum ServiceLocator {

    INSTANCE;

    /**
     * Each map call is atomic on its own; a check followed by a put needs the map's own monitor,
     * which lookup with a default holds.
     */
    private Map<Class<? extends Object>, Object> registry;

    private ServiceLocator() {
        this.registry = Collections.synchronizedMap(new HashMap<Class<? extends Object>, Object>());
    }

    /**
     * A second registration under the same key replaces the first. The instance is checked against
     * the key type only when it is looked up.
     */
    public final <S extends ServiceHandle> void register(final Class<S> serviceClass, final ServiceHandle service) {
        if (serviceClass == null) {
            throw new IllegalArgumentException("Can not register service for null Class");
        }
        if (service == null) {
            throw new IllegalArgumentException("Can not register null Service");
        }
        this.registry.put(serviceClass, service);
    }

    public final <R extends Repository> void register(final Class<R> serviceClass, final Repository repository) {
        if (serviceClass == null) {
            throw new IllegalArgumentException("Can not register repository for null Class");
        }
        if (repository == null) {
            throw new IllegalArgumentException("Can not register null Repository");
        }
        this.registry.put(serviceClass, repository);
    }

    public final <P extends ServiceProxy> void register(final Class<P> proxyClass, final ServiceProxy proxy) {
        if (proxyClass == null) {
            throw new IllegalArgumentException("Can not register proxy for null Class");
        }
        if (proxy == null) {
            throw new IllegalArgumentException("Can not register null Proxy");
        }
        this.registry.put(proxyClass, proxy);
    }

    /**
     * Returns the removed entry, or null when the key had none.
     */
    public final Object deregister(final Class<?> c) {
        if (c == null) {
            throw new IllegalArgumentException("Can not resolve entry for null Class");
        }
        return this.registry.remove(c);
    }

    /**
     * A missing key and an entry not assignable to the key both end in IllegalStateException; a
     * cast failure is kept as the cause.
     */
    @SuppressWarnings("unchecked")
    public final <C> C lookup(final Class<C> c) {
        C instance;
        if (c == null) {
            throw new IllegalArgumentException("Can not resolve entry for null Class");
        }
        try {
            final Object entry = this.registry.get(c);
            if (entry == null) {
                throw new IllegalStateException("No component registered for Class: " + c);
            }
            instance = c.cast(entry);
        }
        catch (final ClassCastException e) {
            throw new IllegalStateException("Invalid component registered for Class: " + c, e);
        }
        return instance;
    }

    /**
     * Fails like lookup when nothing is registered, then calls the no-argument constructor of the
     * entry's runtime class; the new object is not stored. Example: an Impl registered under Api
     * yields a new Impl.
     */
    public final <C> C lookup(final Class<C> c, final boolean createNew) {
        C instance = this.lookup(c);
        if (createNew) {
            try {
                instance = (C)instance.getClass().newInstance();
            }
            catch (final InstantiationException | IllegalAccessException e) {
                throw new IllegalStateException("Could not instantiate new instance for Class: " + c, e);
            }
        }
        return instance;
    }

    /**
     * Get-or-register: with X already stored, the call returns X and ignores the argument;
     * otherwise the argument is stored and returned. Locking the map keeps other registry calls
     * out between the check and the put.
     */
    public final <C> C lookup(final Class<C> c, final C pInstance) {
        C instance = pInstance;
        if (c == null) {
            throw new IllegalArgumentException("Can not resolve entry for null Class");
        }
        synchronized (this.registry) {
            if (this.isRegistered(c)) {
                instance = this.lookup(c);
            }
            else {
                this.registry.put(c, instance);
            }
        }
        return instance;
    }

    public final int size() {
        return this.registry.size();
    }

    /**
     * Removes every entry, including those registered by other callers.
     */
    public final void clear() {
        this.registry.clear();
    }

    public final boolean isRegistered(final Class<?> c) {
        if (c == null) {
            throw new IllegalArgumentException("Can not resolve entry for null Class");
        }
        return this.registry.containsKey(c);
    }

    
    public final ExecutorService getSerialExecutorService() {
        return Concurrency.INSTANCE.getSerialExecutorService();
    }

    
    public final ExecutorService getParallelExecutorService() {
        return Concurrency.INSTANCE.getParallelExecutorService();
    }

    
    public final ScheduledExecutorService getScheduledExecutorService() {
        return Concurrency.INSTANCE.getScheduledExecutorService();
    }

    
    @Deprecated
    public final Thread.UncaughtExceptionHandler getUncaughtExceptionHandler() {
        return Concurrency.INSTANCE.getUncaughtExceptionHandler();
    }

    
    @Deprecated
    public final void setUncaughtExceptionHandler(final Thread.UncaughtExceptionHandler uncaughtExceptionHandler) {
        Concurrency.INSTANCE.setUncaughtExceptionHandler(uncaughtExceptionHandler);
    }
}
