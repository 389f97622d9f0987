/*
 * Character-to-number pair read from a one-entry JSON object: the any-setter takes the first
 * character of the key and its integer, so {"a": 3} becomes ('a', 3). An empty key throws
 * StringIndexOutOfBoundsException from charAt(0).
 */
package com.dorrifen.banking.authentication.model;

import com.fasterxml.jackson.annotation.JsonAnySetter;

import app.core.Pair;

public class Key extends Pair<Character, Integer> {
    public Key() {
        super();
    }

    public Key(Character first, Integer second) {
        super(first, second);
    }

    @JsonAnySetter
    public void set(String name, Integer value) {
        setFirst(name.charAt(0));
        setSecond(value);
    }
}
