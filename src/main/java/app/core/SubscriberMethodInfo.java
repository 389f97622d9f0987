/*
 * Describes one subscriber method: its Method, event type, thread mode, priority and sticky flag.
 * Equality compares a lazily built key of declaring class, method name and event type, so two
 * infos built separately for the same method and event type are equal.
 */
package app.core;

import java.lang.reflect.Method;

import org.greenrobot.eventbus.ThreadMode;

public final class SubscriberMethodInfo {

    final Method method;

    final ThreadMode threadMode;

    final Class<?> eventType;

    final int priority;

    final boolean sticky;

    /** Used for efficient comparison */
    String methodKey;

    public SubscriberMethodInfo(Method method, Class<?> eventType, ThreadMode threadMode, int priority, boolean sticky) {
        this.method = method;
        this.threadMode = threadMode;
        this.eventType = eventType;
        this.priority = priority;
        this.sticky = sticky;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (other instanceof SubscriberMethodInfo) {
            this.initMethodKey();
            SubscriberMethodInfo otherInfo = (SubscriberMethodInfo) other;
            otherInfo.initMethodKey();
            return this.methodKey.equals(otherInfo.methodKey);
        }
        return false;
    }

    /**
     * Built once under this object's lock, for example a.B#onEvent(a.C. equals locks each object
     * in turn, never both at once, and the event type name keeps overloads with different event
     * types apart.
     */
    private void initMethodKey() {
        synchronized (this) {
            if (this.methodKey == null) {
                StringBuilder builder = new StringBuilder(64);
                builder.append(this.method.getDeclaringClass().getName());
                builder.append('#').append(this.method.getName());
                builder.append('(').append(this.eventType.getName());
                String key = builder.toString();
                this.methodKey = key;
            }

        }
    }

    @Override
    public final int hashCode() {
        // Consistent with equals: equal keys imply the same declaring class and method name, which
        // Method.hashCode is derived from.
        return this.method.hashCode();
    }

}
