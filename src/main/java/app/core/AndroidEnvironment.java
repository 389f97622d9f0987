/*
 * Detects at runtime, purely through reflection, whether Android classes are present, so no call
 * here needs Android on the classpath. The Looper probe and the AndroidComponentsImpl lookup turn
 * every expected failure into false or null.
 */
package app.core;

import java.lang.reflect.InvocationTargetException;

public final class AndroidEnvironment {

    public static boolean isMainLooperAvailable() {

        boolean value;
        try {
            final Class<?> looper = Class.forName("android.os.Looper");
            // Invokes the static Looper.getMainLooper with a null receiver; a null return also
            // counts as unavailable.
            value = looper.getDeclaredMethod("getMainLooper").invoke(null) != null;
        } catch (final ClassNotFoundException ignored) {
            value = false;
        } catch (final NoSuchMethodException ignored) {
            value = false;
        } catch (final IllegalAccessException ignored) {
            value = false;
        } catch (final InvocationTargetException ignored) {
            value = false;
        }
        return value;
    }

    public static boolean isAndroidComponentsAvailable() {
        try {
            Class.forName("org.greenrobot.eventbus.android.AndroidComponentsImpl");
            return true;
        } catch (final ClassNotFoundException ignored) {
            return false;
        }
    }

    public static AndroidComponents createAndroidComponents() {
        try {
            final Class<?> componentsImplClass = Class.forName("org.greenrobot.eventbus.android.AndroidComponentsImpl");
            // Needs a public no-argument constructor and a subclass of AndroidComponents; any
            // failure, including a ClassCastException, is caught and yields null.
            return (AndroidComponents) componentsImplClass.getConstructor().newInstance();
        } catch (final Throwable ignored) {
            return null;
        }
    }
}
