/*
 * Names the three priority levels a carousel element can carry, in the order HIGH, TARGETED, LOW.
 */
package com.dorrifen.mobile.carousel.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * CarouselElementPriority item type
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public enum CarouselElementPriority {
    HIGH,
    TARGETED, 
    LOW
}
