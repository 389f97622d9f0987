/*
 * Read and write access to one boolean value; AtomicFlag implements it.
 */
package app.core;

public abstract interface Flag {
    public abstract boolean get();

    public abstract void set(boolean value);
}
