package com.dorrifen.banking.contentserializer.model;

/**
 * A kind of content feed that content refresh downloads.
 */
public interface FeedType {
}
