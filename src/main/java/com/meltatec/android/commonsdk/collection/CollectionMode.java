package com.meltatec.android.commonsdk.collection;

/**
 * How a collector gathers: once per session (Static) or all along while the SDK runs (Continuous).
 */
public enum CollectionMode {
    Static,
    Continuous
}
