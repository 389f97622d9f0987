/*
 * Mutable holder for a start index, end index and active flag.
 */
package app.core;

public final class LoadState {

    public int startIndex = 0;
    public int endIndex = 0;
    public boolean active = false;
}
