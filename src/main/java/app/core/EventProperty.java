/*
 * Holds one name and value pair attached to a user event, with equality, hashing and toString
 * based on both fields.
 */
package app.core;

/**
 * Property of a user event
 */
public final class EventProperty {

    public final String propertyName;

    public final Object propertyValue;

    public EventProperty(String propertyName, Object propertyValue) {
        this.propertyName = propertyName;
        this.propertyValue = propertyValue;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof EventProperty) {
                EventProperty eventProperty = (EventProperty) o;
                return DebugLog.check(this.propertyName, eventProperty.propertyName) &&
                        DebugLog.check(this.propertyValue, eventProperty.propertyValue);
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        String name = this.propertyName;
        // A null field counts as hash 0; for example, name "a" (hash 97) with a null value gives
        // 97 * 31 + 0 = 3007.
        int result = (name != null ? name.hashCode() : 0) * 31;
        Object value = this.propertyValue;
        return result + (value != null ? value.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "EventProperty(propertyName=" + this.propertyName + ", propertyValue=" + this.propertyValue + ")";
    }
}
