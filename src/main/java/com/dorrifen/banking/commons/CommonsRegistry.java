package com.dorrifen.banking.commons;

import com.dorrifen.banking.commons.logging.DefaultLogProvider;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.core.AppInfo;
import app.core.ConfigStore;
import app.core.CookieJar;
import app.core.DefaultAppInfo;
import app.core.DefaultFeatureFlag;
import app.core.DefaultPreferences;
import app.core.FeatureFlag;
import app.core.FileDownloader;
import app.core.Logger;
import app.core.ManagedCookieJar;
import app.core.Marker5;
import app.core.MarkerImpl;
import app.core.NoOpConfigStore;
import app.core.NullFileDownloader;
import app.core.PreferencesStore;

/**
 * Singleton registry provides lookup access after construction. See {@link #INSTANCE}.
 *
 */
public enum CommonsRegistry {

    /**
     * Singleton instance of {@link CommonsRegistry} available via this constant
     */
    INSTANCE;
    /**
     * One entry per Class key, and a later register replaces the earlier object. Each single call
     * is synchronized, but a check followed by a put, as in lookup(c, o), is not atomic as a
     * whole.
     */
    private transient Map<Class<? extends Object>, Object> components = Collections.<Class<?>, Object>synchronizedMap(
            new HashMap<Class<?>, Object>());

    /**
     * These defaults exist from first use of INSTANCE, so lookups of these types succeed until
     * they are deregistered or cleared.
     */
    private CommonsRegistry() {
        register(ConfigStore.class, new NoOpConfigStore());
        register(CookieJar.class, new ManagedCookieJar());
        register(AppInfo.class, new DefaultAppInfo());
        register(Logger.class, new DefaultLogProvider());
        register(Marker5.class, new MarkerImpl());
        register(FileDownloader.class, new NullFileDownloader());
        register(PreferencesStore.class, new DefaultPreferences());
        register(FeatureFlag.class, new DefaultFeatureFlag());
    }

    /**
     * Stores the singleton object instance for class <code>c</code>, to be retrieved by {@link #lookup(Class)}.
     *
     * @param c the class
     * @param <C> type of the given component object.
     * @param o the singleton object to be retrieved
     */
    public final <C> void register(Class<C> c, C o) {
        if (c == null) {
            throw new IllegalArgumentException("Can not register component for null Class");
        }

        if (o == null) {
            throw new IllegalArgumentException("Can not register null Proxy");
        }
        // Replaces any object already registered for c.
        components.put(c, o);
    }

    /**
     * Removes the current entry for class <code>c</code>, returns the object that was previously associated with the class, or null if there was no previous
     * mapping for the class.
     *
     * @param c the class
     * @return C the object that was previously associated with the class
     */
    public final Object deregister(Class<?> c) {
        if (c == null) {
            throw new IllegalArgumentException("Can not resolve entry for null Class");
        }
        return components.remove(c);
    }

    /**
     * Retrieves a singleton object of the kind last registered for class <code>c</code>.
     *
     * @param c the class
     * @param <C> type of the object associated with the given class
     * @throws IllegalArgumentException if <code>c</code> is <code>null</code>
     * @throws IllegalStateException if no object was previously {@link #register(Class, Object) registered} for class <code>c</code>, or if the object that
     * was returned is not of the correct type
     * @return C object associated with the given class
     */
    @SuppressWarnings({ "unchecked", "PMD.UseProperClassLoader" })
    public final <C> C lookup(Class<C> c) {
        if (c == null) {
            throw new IllegalArgumentException("Can not resolve entry for null Class");
        }

        try {
            // Needed because get returns null for a missing key, which would otherwise be returned
            // as if registered.
            if (!isRegistered(c)) {
                throw new IllegalStateException("No component registered for Class: " + c);
            }
            
            Object o = components.get(c);
            return (C) o;
        } catch (final ClassCastException e) {
            throw new IllegalStateException("Invalid component registered for Class: " + c, e);
        }
    }

    /**
     * Retrieve the singleton object of the kind last registered for class <code>c</code> or retrieve a new object instance of the same type as the instance
     * last registered for the class.
     *
     * @param c the class
     * @param createNewInstance if <code>true</code>, a new instance of the object last registered will be created and returned --- otherwise the
     * last-registered singleton instance will be returned
     * @throws IllegalArgumentException if <code>c</code> is <code>null</code>
     * @throws IllegalStateException if no object was previously {@link #register(Class, Object)
     * registered} for class <code>c</code>, or if the object that was returned is not of the correct type
     * @throws IllegalStateException if <code>createNewInstance</code> is <code>true</code> and a new object instance could not be instantiated
     * @return C new instance of given class
     */
    public final <C> C lookup(Class<C> c, boolean createNewInstance) {
        final C object = lookup(c);
        if (createNewInstance) {
            try {
                // Needs an accessible no-arg constructor on the registered object's class, not on
                // c. E.g. lookup(Logger.class, true) gives a new DefaultLogProvider by default.
                // The new object is not registered.
                final C newObject = (C) object.getClass().newInstance();
                return newObject;
            } catch (final InstantiationException e) {
                throw new IllegalStateException("Could not instantiate new instance for Class: " + c, e);
            } catch (final IllegalAccessException e) {
                throw new IllegalStateException("Could not instantiate new instance for Class: " + c, e);
            }
        } else {
            return object;
        }
    }

    /**
     * Retrieves a singleton object of the kind last registered for class <code>c</code> or registers the given object <code>o</code> for class
     * <code>c</code>.
     *
     * @param c the class
     * @param o the value to be retrieved or registered for class <code>c</code>
     * @param <C> type of component to be returned
     * @throws IllegalArgumentException if <code>c</code> is <code>null</code>
     * @throws IllegalStateException if an object was previously {@link #register(Class, Object)} for class <code>c</code> and this object is not of the
     * correct type
     * @return C object associated with the given class
     */
    public final <C> C lookup(Class<C> c, C o) {

        if (c == null) {
            throw new IllegalArgumentException("Can not resolve entry for null Class");
        }

        // An existing entry wins and o is discarded; o is stored only when nothing is registered
        // for c.
        if (isRegistered(c)) {
            return lookup(c);
        } else {
            components.put(c, o);
            return o;
        }
    }

    /**
     * Returns the number of singleton objects currently {@link #register(Class, Object) registered} in this instance.
     *
     * @return int the number of singleton objects currently {@link #register(Class, Object) registered} in this instance
     */
    public final int size() {
        return components.size();
    }

    /**
     * Clears any/all currently {@link #register(Class, Object) registered} singleton objects associated with this instance.
     */
    public final void clear() {
        // Also removes the defaults from the constructor, after which lookup of any type throws
        // until it is registered again.
        components.clear();
    }

    /**
     * Returns whether an object has been {@link #register(Class, Object) registered} for class <code>c</code>.
     *
     * @param c the class
     * @throws IllegalArgumentException if <code>c</code> is <code>null</code>
     * @return boolean <code>true</code> if an object is currently registered for the given class
     */
    public final boolean isRegistered(Class<?> c) {
        if (c == null) {
            throw new IllegalArgumentException("Can not resolve entry for null Class");
        }
        return components.containsKey(c);
    }

}
