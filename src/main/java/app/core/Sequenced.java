package app.core;

/**
 * Holds a sequence number that can be read and set.
 */
public interface Sequenced {

    int getSequence();

    void setSequence(int sequence);
}
