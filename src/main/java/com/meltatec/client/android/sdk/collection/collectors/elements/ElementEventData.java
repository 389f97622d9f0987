/*
 * Immutable holder for an element event's type, hash, length and value, the same four fields
 * ElementEventModel carries, minus its context ID, event ID, timestamp and trust flag.
 */
package com.meltatec.client.android.sdk.collection.collectors.elements;

public final class ElementEventData {
    private final String elementValue;
    private final int hash;
    private final int length;
    private final ElementEventType type;

    public ElementEventData(ElementEventType type, int hash, int length, String elementValue) {
        this.type = type;
        this.hash = hash;
        this.length = length;
        this.elementValue = elementValue;
    }

    public final String getElementValue() {
        return this.elementValue;
    }

    public final int getHash() {
        return this.hash;
    }

    public final int getLength() {
        return this.length;
    }

    public final ElementEventType getType() {
        return this.type;
    }
}
